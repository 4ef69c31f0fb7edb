/*
 * Updates the text of CheckCodeActivity's get-code button from handler messages. Message 1 shows
 * the current countdown number followed by one resource string, and message 2 sets another
 * resource string; other codes do nothing.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.resource.R;

final class CheckCodeHandler2 extends Handler {
    final CheckCodeActivity activity;

    CheckCodeHandler2(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // countdown is read when the message is handled, not when it was sent, so the
                // button shows the latest value.
                activity.getCodeButton.setText(new StringBuilder(String.valueOf(activity.countdown)).append(HualalaApp.getInstance().getString(R.string.check_code_activity_tip2)).toString());
                return;
            case 2:
                activity.getCodeButton.setText(HualalaApp.getInstance().getString(R.string.check_code_activity_tip6));
                return;
            default:
                return;
        }
    }
}
