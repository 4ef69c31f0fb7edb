/*
 * Receives the result of the feedback submission request (token 1). Both callbacks cancel the
 * loading view first. On success it reads the "flag" property; when it is "1" it shows a success
 * dialog and schedules FeedBackFinishTask, which posts to FeedBackHandler to close the screen. Any
 * other flag, or an error, shows a network toast and leaves the screen open.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.TimerTask;

final class FeedBackRequestListener implements ResultListener {
    final FeedBackActivity activity;

    FeedBackRequestListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int token, ApiResult result) {
        switch (token) {
            case 1:
                if (this.activity.loadingView != null) {
                    this.activity.loadingView.cancel();
                }
                // The flag is cast to String and compared directly, so the response properties are
                // expected to contain it.
                String flag = (String) result.getData().getProperties().get("flag");
                if (flag.equals("1")) {
                    this.activity.loadingDialog = new LoadingDialog(this.activity,
                            "意见反馈成功", R.anim.success);
                    this.activity.loadingDialog.show();
                    TimerTask task = new FeedBackFinishTask(this);
                    // The 1000 ms delay keeps the success dialog visible for one second before the
                    // activity finishes.
                    TimerUtils.scheduleOnce(task, 1000);
                } else {
                    ToastUtils.showToast("哎呦～网络连接有问题哦～");
                }
                break;
        }
    }

    @Override
    public void onError(int token, ApiResult result) {
        // Other tokens are ignored, and the loading view stays as it is for them.
        switch (token) {
            case 1:
                if (this.activity.loadingView != null) {
                    this.activity.loadingView.cancel();
                }
                ToastUtils.showToast("哎呦～网络连接有问题哦～");
                break;
        }
    }
}
