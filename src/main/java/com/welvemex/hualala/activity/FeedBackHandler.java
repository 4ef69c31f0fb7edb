/*
 * Handler for the feedback screen: message 2, posted by FeedBackFinishTask after a successful
 * submission, closes the success dialog and finishes the activity.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The dialog is created only on success, so it is checked for null before
                // cancelling.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.cancel();
                }
                this.activity.finish();
                break;
        }
    }
}
