/*
 * Handles the VIP card registration reply for RegisterVIPCardActivity. Request 1's success copies
 * the reply fields into cardPackageInfo, opens MyCardPackageDetailActivity when the activity came
 * from one of three flows, and finishes the activity. Its error shows a retry dialog with the
 * detail. Both paths end by cancelling the loading view.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class RegisterVipCardCallback implements ResultListener {
    final RegisterVIPCardActivity activity;
    
    RegisterVipCardCallback(RegisterVIPCardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(int requestID, ApiResult result) {
        switch (requestID) {
            case 1:
                if (result != null) {
                    activity.cardPackageInfo.loadFields(result.getData().getProperties());
                }
                // Any one of the three origin flags is enough to open the card detail screen with
                // beforeView set. Otherwise the activity just finishes.
                if (activity.fromBeforeView || activity.fromShopMainQrCheck || activity.fromShopMainQr) {
                    Intent intent = new Intent();
                    intent.setClass(activity, MyCardPackageDetailActivity.class);
                    intent.putExtra("CardPackageInfo", activity.cardPackageInfo);
                    intent.putExtra("beforeView", true);
                    activity.startActivity(intent);
                }
                activity.finish();
            // Case 1 runs into default, which only breaks, so the loading-view cleanup below still
            // runs.
            default:
                break;
        }
        
        // Cleanup runs after finish() has been requested. Exceptions from cancel are printed, and
        // the field is nulled in every case, so a later call skips it.
        if (activity.loadingView != null) {
            try {
                activity.loadingView.cancel();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                activity.loadingView = null;
            }
        }
        
    }
    
    @Override
    public final void onError(int requestID, ApiResult result) {
        
        switch (requestID) {
            case 1:
                RegisterVIPCardActivity.showRetryDialog(activity, result.getDetail());
                break;
            default:
                break;
        }
        // Runs after the retry dialog is shown, with the same print-and-null handling as the
        // success path.
        if (activity.loadingView != null) {
            try {
                activity.loadingView.cancel();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                activity.loadingView = null;
            }
        }
        
    }
}
