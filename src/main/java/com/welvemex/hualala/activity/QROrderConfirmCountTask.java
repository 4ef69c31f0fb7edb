package com.welvemex.hualala.activity;

import java.util.TimerTask;

/**
 * Runs once a second after an order is sent; each run is one step of the refresh countdown.
 */
final class QROrderConfirmCountTask extends TimerTask {

    final QROrderConfirmActivity activity;

    QROrderConfirmCountTask(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.countDown();
    }
}
