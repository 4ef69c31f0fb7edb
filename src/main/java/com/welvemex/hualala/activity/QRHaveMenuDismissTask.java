package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class QRHaveMenuDismissTask extends TimerTask {

    final QRHaveMenuActivity activity;

    QRHaveMenuDismissTask(QRHaveMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the timer thread. Any exception from cancel is swallowed and emptyView is cleared
     * regardless, so a later run skips it.
     */
    public final void run() {
        if (activity.emptyView != null) {
            try {
                activity.emptyView.cancel();
            } catch (Exception e) {

            } finally {
                activity.emptyView = null;
            }

        }
    }
}
