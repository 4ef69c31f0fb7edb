/*
 * Handles the reply to the change-password request sent by ChangePasswordActivity, and acts only
 * on request mode 1. On success it closes the activity's loading view and compares the reply's
 * back_info property with the activity's sourceCode. A match shows a success dialog, stores the
 * new password in AppSettings and schedules DelayedMessageTask2. A mismatch shows a failure toast
 * instead. On error it closes the loading view and shows a network toast.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;


final class ChangePasswordRequestCallback implements ResultListener {
    final ChangePasswordActivity activity;
    
    ChangePasswordRequestCallback(ChangePasswordActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onSuccess(int mode, ApiResult result) {
        switch (mode) {
        case 1:
            if (activity.loadingView != null) {
            	activity.loadingView.cancel();
            }
            // The password is stored only when back_info equals sourceCode. Any other value, even
            // with a successful reply, counts as a failure.
            if (result.getData().getProperty("back_info").equals(activity.sourceCode)) {
            	activity.loadingDialog = new LoadingDialog(activity, "修改密码成功", R.anim.success);
            	activity.loadingDialog.show();
                AppSettings.setUserPassword(null);
                AppSettings.setUserPassword(activity.newPassword);
    			// The task gets this callback, not the activity, and runs once after 1000 ms, so
    			// the success dialog stays up for about a second first.
    			DelayedMessageTask2 timerTask3 = new DelayedMessageTask2(this);
    			TimerUtils.scheduleOnce(timerTask3, 1000);
            } else {
                ToastUtils.show("修改密码失败");
            }

        }

    }

    @Override
    public final void onError(int mode, ApiResult result) {
        switch (mode) {
        case 1:
            if (activity.loadingView != null) {
            	activity.loadingView.cancel();
            }
            ToastUtils.show("哎呦～网络连接有问题哦～");
            break;
        default:
        }
    }
}
