/*
 * Finishes ChangePasswordActivity when a message with what 2 arrives, first cancelling its loading
 * dialog if one exists. Every other message code is ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class ChangePasswordHandler extends Handler {
    final ChangePasswordActivity activity;

    ChangePasswordHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.cancel();
                }
                activity.finish();
                return;
            default:
                return;
        }
    }
}
