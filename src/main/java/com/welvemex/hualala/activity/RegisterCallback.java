/*
 * Turns RegisterActivity's availability lookups into state and navigation, and every reply first
 * cancels the loading view. Request 2 updates phoneAvailable, which the phone watcher also clears.
 * Request 3 updates loginNameAvailable. A free login name, with a request in progress and both
 * password checks passing, moves on to CheckCodeActivity with the entered phone, name, password
 * and input type, plus the pending order if there is one.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

/**
 * Handles registration lookups. Request 2 sets phoneAvailable from back_info "101", and request 3
 * sets loginNameAvailable from back_info "100".
 */
final class RegisterCallback implements ResultListener {
    final RegisterActivity activity;
    
    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(int requestID, ApiResult result) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        switch (requestID) {
            case 2: {
                // Missing data keeps the previous phoneAvailable value instead of resetting it.
                if (result.getData() != null) {
                    // back_info is cast to String, and equals is called on it, so a missing key
                    // throws here.
                    if (((String) result.getData().getProperties().get("back_info")).equals("101")) {
                        activity.phoneAvailable = true;
                    }
                    else {
                        activity.phoneAvailable = false;
                    }
                }
                if (!activity.phoneAvailable) {
                    // The message is expected to look like "x-y", and only the part after the
                    // first hyphen is shown. Without a hyphen, the whole message is shown.
                    String detail = result.getDetail();
                    if (detail != null) {
                        String[] parts = detail.split("-");
                        // For example, "E01-Phone taken" shows "Phone taken". Because of the
                        // split, "a-b-c" shows only "b".
                        ToastUtils.showShort(parts.length > 1 ? parts[1] : detail);
                    }
                }
                break;
            }
            case 3: {
                // Missing data keeps the previous loginNameAvailable value.
                if (result.getData() != null) {
                    if (((String) result.getData().getProperties().get("back_info")).equals("100")) {
                        activity.loginNameAvailable = true;
                    }
                    else {
                        activity.loginNameAvailable = false;
                    }
                }
                // A taken login name shows a tip and re-shows the pop window without navigating.
                if (!activity.loginNameAvailable) {
                    ToastUtils.showShort(HualalaApp.getInstance().getString(R.string.register_activity_tip3));
                    activity.reShowPopWindow();
                    break;
                }
                else {
                    // validatePassword runs first, so if it fails the repeat check is skipped. The
                    // pop window is re-shown whether or not the next screen starts.
                    if (activity.requesting && activity.validatePassword() && activity.validatePasswordRepeat()) {
                        Intent intent = new Intent();
                        intent.setClass(activity, CheckCodeActivity.class);
                        // The order and beforeView extras are added only when an order is pending.
                        if (activity.order != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("UserOrder", activity.order);
                            intent.putExtras(bundle);
                            intent.putExtra("beforeView", activity.previousView);
                        }
                        intent.putExtra("userPhone", activity.phoneText);
                        intent.putExtra("userName", activity.nameText);
                        intent.putExtra("userPassword", activity.passwordText);
                        intent.putExtra("typeInput", activity.inputType);
                        activity.startActivity(intent);
                    }
                    activity.reShowPopWindow();
                    break;
                    
                }
                
            }
            
            default:
                break;
        }
        
    }
    
    @Override
    public final void onError(int requestID, ApiResult result) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        switch (requestID) {
            
            // Only request 1 errors are reported. Failed lookups for requests 2 and 3 just close
            // the loading view.
            case 1: {
                ToastUtils.showShort(HualalaApp.getInstance().getString(R.string.register_activity_tip10));
                break;
            }
            default:
                break;
        }
    }
    
}
