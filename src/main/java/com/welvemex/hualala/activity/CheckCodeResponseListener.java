/*
 * Handles CheckCodeActivity's two requests, which are told apart by mark, and cancels the loading
 * view on every reply. A mark 1 success saves the account and password in AppSettings, opens
 * LoginActivity and closes this screen. A mark 2 success sets codeReady and starts the countdown,
 * while a mark 2 failure clears codeReady. A mark 1 failure turns the reply's detail code into a
 * toast message.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

final class CheckCodeResponseListener implements ResultListener {
    final CheckCodeActivity activity;

    CheckCodeResponseListener(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int mark, ApiResult ar) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        switch (mark) {
            case 1:
                // The credentials are saved before LoginActivity starts, so they are already
                // stored when that screen opens.
                AppSettings.setUserAccount(activity.userName);
                AppSettings.setUserPassword(activity.password);
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                // UserOrder and beforeView are added only together, when an order is pending;
                // typeInput is passed every time.
                if (activity.userOrder != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("UserOrder", activity.userOrder);
                    intent.putExtras(bundle);
                    intent.putExtra("beforeView", activity.beforeView);
                }
                intent.putExtra("typeInput", activity.inputType);
                activity.startActivity(intent);
                // finish follows startActivity, so this screen leaves the back stack once the
                // login screen is launched.
                activity.finish();
                return;
            case 2:
                activity.codeReady = true;
                CheckCodeActivity.startCountdown(activity);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(int mark, ApiResult ar) {
        if (activity.loadingView != null) {
            activity.loadingView.cancel();
        }
        switch (mark) {
            case 1:
                // The detail is matched as a short code string. "2" and "3" share one message, and
                // any value not listed shows no toast at all.
                String errorMessage = ar.getDetail();
                if (errorMessage.equals("0")) {
                    ToastUtils.show(HualalaApp.getInstance().getString(R.string.check_code_activity_tip7));
                    return;
                } else if (errorMessage.equals("1")) {
                    ToastUtils.show(HualalaApp.getInstance().getString(R.string.check_code_activity_tip8));
                    return;
                } else if (errorMessage.equals("2") || errorMessage.equals("3")) {
                    ToastUtils.show(HualalaApp.getInstance().getString(R.string.check_code_activity_tip9));
                    return;
                } else if (errorMessage.equals("4")) {
                    ToastUtils.show(HualalaApp.getInstance().getString(R.string.check_code_activity_tip10));
                    return;
                } else if (errorMessage.equals("5")) {
                    ToastUtils.show(HualalaApp.getInstance().getString(R.string.check_code_activity_tip11));
                    return;
                } else if (errorMessage.equals("6")) {
                    ToastUtils.show(HualalaApp.getInstance().getString(R.string.check_code_activity_tip12));
                    return;
                } else {
                    return;
                }
            case 2:
                // The toast is followed by resetting codeReady, so the flag reflects that this
                // send did not succeed.
                ToastUtils.show(HualalaApp.getInstance().getString(R.string.check_code_activity_tip14));
                activity.codeReady = false;
                return;
            default:
                return;
        }
    }
}
