/*
 * Handles the pay-record page result for MyCardPayRecordListActivity. A type 1 failure shows the
 * failure tip. A type 1 success that carries a list stores the new page and the server's total,
 * then calls showRecords. Both paths end by cancelling and clearing loadingView.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import java.util.ArrayList;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class PayRecordListCallback implements ResultListener {
    final MyCardPayRecordListActivity activity;

    PayRecordListCallback(MyCardPayRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int type, ApiResult result) {
        switch (type) {
            case 1:
                this.activity.loadFailTip.setVisibility(View.VISIBLE);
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
                this.activity.loadingView = null;
            }
        }
    }

    @Override
    public final void onSuccess(int type, ApiResult result) {
        switch (type) {
            case 1:
                // A null list skips the update entirely, so newRecords and totalCount keep their
                // previous values.
                if ((ArrayList) result.getList() != null) {
                    activity.newRecords = result.getList();
                    // Both the page and the total are stored before showRecords is called.
                    activity.totalCount = result.getData().getTotalSize();
                    activity.showRecords();
                }
                break;
            default:
                break;
        }
        // This runs whatever the type, logging any cancel failure and always nulling loadingView.
        if (activity.loadingView != null) {
            try {
                activity.loadingView.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.activity.loadingView = null;
            }
        }
    }
}
