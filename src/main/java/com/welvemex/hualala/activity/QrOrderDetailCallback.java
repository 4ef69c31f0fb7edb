/*
 * Handles the order-detail load for QrOrderDetailActivity. Both outcomes first cancel the loading
 * view. Request 1's success stores the order and its QR food list and shows them, while an error
 * also shows a toast with the error message.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

final class QrOrderDetailCallback implements ResultListener {
    final QrOrderDetailActivity activity;
    
    QrOrderDetailCallback(QrOrderDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(int requestID, ApiResult result) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        switch (requestID) {
            case 1:
                activity.order = (UserOrder) result.getObject();
                // A null result object leaves the order null and foods unchanged, and nothing is
                // shown.
                if (activity.order != null) {
                    activity.foods = activity.order.getQrFoods();
                    activity.showOrderInfo();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onError(int requestID, ApiResult result) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        // The error path also shows the load-fail tip and its retry button, which the success path does not.
        activity.showLoadFailTip();
        
        switch (requestID) {
            case 1:
                // The toast uses getErrorMessage, not the detail text used by other callbacks.
                ToastUtils.showShort(result.getErrorMessage());
                break;
            default:
                break;
        }
    }
    
}
