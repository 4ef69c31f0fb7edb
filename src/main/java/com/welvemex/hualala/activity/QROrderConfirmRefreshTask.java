/*
 * Timer task that runs on the timer thread and reloads the order each time it fires, but only
 * while autoRefresh is set.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class QROrderConfirmRefreshTask extends TimerTask {

    final QROrderConfirmActivity activity;

    QROrderConfirmRefreshTask(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.autoRefresh) {
            activity.reloadOrder();
        }
    }

}
