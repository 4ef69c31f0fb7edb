/*
 * Handles message 2 from PersonInfoDelayTask on the handler's thread. It cancels the success
 * dialog first and then closes the activity. Other message codes are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class PersonInfoHandler extends Handler {

    final PersoninfoActivity activity;

    PersonInfoHandler(PersoninfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.loadingDialog.cancel();
                activity.close();
                break;
            default:
                break;
        }
    }

}
