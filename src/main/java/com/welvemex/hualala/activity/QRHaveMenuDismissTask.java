package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class QRHaveMenuDismissTask extends TimerTask {

    final QRHaveMenuActivity activity;

    QRHaveMenuDismissTask(QRHaveMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the timer thread. Any exception from cancel is swallowed and orderWaitingDialog is cleared
     * regardless, so a later run skips it.
     */
    public final void run() {
        if (activity.orderWaitingDialog != null) {
            try {
                activity.orderWaitingDialog.cancel();
            } catch (Exception e) {

            } finally {
                activity.orderWaitingDialog = null;
            }

        }
    }
}
