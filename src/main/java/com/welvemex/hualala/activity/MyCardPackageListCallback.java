/*
 * Handles the card-package list result for MyCardPackageListActivity. A type 1 failure shows the
 * failure tip. A type 1 success stores the returned list and binds the adapter only when that list
 * has entries. Both paths then cancel and clear loadingView, logging any exception the cancel
 * throws.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class MyCardPackageListCallback implements ResultListener {
    final MyCardPackageListActivity activity;

    MyCardPackageListCallback(MyCardPackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int type, ApiResult result) {
        switch (type) {
            case 1:
                activity.showLoadFailTip();
                break;
            default:
                break;
        }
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
                activity.cardPackages = result.getList();
                // An empty list is still stored in cardPackages, but bindAdapter runs only when at
                // least one package came back.
                if (activity.cardPackages.size() > 0)
                    activity.bindAdapter();
                break;
            default:
                break;
        }
        // The finally nulls loadingView even when cancel throws, so a second callback finds null
        // and skips.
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
