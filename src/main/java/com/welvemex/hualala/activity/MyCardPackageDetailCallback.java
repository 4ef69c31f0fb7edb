/*
 * Receives the card-package detail result for MyCardPackageDetailActivity. On a type 1 success
 * that carries an object, it stores the object as cardPackageInfo and rebinds the screen. A type 1
 * failure or a missing object hides the scroll view and shows the failure tip instead. Every
 * callback, whatever its type, then cancels and clears loadingView.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class MyCardPackageDetailCallback implements ResultListener {
    final MyCardPackageDetailActivity activity;

    MyCardPackageDetailCallback(MyCardPackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int type, ApiResult result) {
        // On a type 1 failure, hide the content and show the load-failure tip.
        switch (type) {
            case 1:
                activity.scrollView.setVisibility(View.GONE);
                activity.loadFailTip.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // A failing cancel is only logged, and the finally nulls loadingView so later callbacks
        // skip it.
        if (activity.loadingView != null) {
            try {
                activity.loadingView.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.loadingView = null;
            }
        }
    }

    @Override
    public final void onSuccess(int type, ApiResult result) {
        switch (type) {
            case 1:
                // A null object keeps the previous cardPackageInfo, skips rebinding and shows the
                // load-failure tip as onError does.
                if (result.getObject() != null) {
                    // The object is stored before bindCardData runs, so the bind reads the new
                    // package.
                    activity.cardPackageInfo = ((CardPackageInfo) result.getObject());
                    activity.bindCardData();
                } else {
                    activity.scrollView.setVisibility(View.GONE);
                    activity.loadFailTip.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // This runs for every type, including those the switch ignores, so any response ends the
        // loading state.
        if (activity.loadingView != null) {
            try {
                activity.loadingView.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.loadingView = null;
            }
        }
    }
}
