/*
 * Updates NewCheckCodeActivity's get-code button on the handler's thread; message 1 shows the
 * current countdown with a suffix string in the f999999 colour, message 2 restores the FE7720
 * colour and the tip6 label, and other codes are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.resource.R;

final class CheckCodeCountdownHandler extends Handler {
    final NewCheckCodeActivity activity;

    CheckCodeCountdownHandler(NewCheckCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.f999999));
                // countdown is read when the message is handled, so with countdown 42 the button
                // reads 42 followed by the tip2 text.
                activity.getCodeButton.setText(activity.countdown + HualalaApp.getInstance().getString(R.string.check_code_activity_tip2));
                break;
            case 2:
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.FE7720));
                activity.getCodeButton.setText(HualalaApp.getInstance().getString(R.string.check_code_activity_tip6));
                break;
            default:
                break;
        }
    }
}
