/*
 * Applies results to NewCheckCodeActivity on the handler's thread; message 1 copies verifyCode
 * into the code field, message 2 shows telLayout, and other codes do nothing.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CheckCodeHandler extends Handler {
    final NewCheckCodeActivity activity;

    CheckCodeHandler(NewCheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // verifyCode is read at handling time, so the sender must store it before posting
                // message 1.
                activity.codeEdit.setText(activity.verifyCode);
                break;
            case 2:
                activity.telLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
