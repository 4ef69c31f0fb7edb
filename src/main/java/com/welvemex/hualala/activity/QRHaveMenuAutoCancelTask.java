/*
 * Timer task that sends the user to the main screen through openMainActivity. It does so only
 * while the activity's resumed flag is set, and otherwise does nothing.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class QRHaveMenuAutoCancelTask extends TimerTask {

    final QRHaveMenuActivity activity;

    QRHaveMenuAutoCancelTask(QRHaveMenuActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (activity.resumed) {
            activity.openMainActivity();
        }
    }

}
