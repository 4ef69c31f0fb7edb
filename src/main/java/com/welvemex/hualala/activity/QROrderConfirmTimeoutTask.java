/*
 * Timer task that posts message 12 to the activity's handler, so the follow-up work runs on the
 * handler's thread rather than the timer's.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class QROrderConfirmTimeoutTask extends TimerTask {
    final QROrderConfirmActivity activity;
    
    QROrderConfirmTimeoutTask(QROrderConfirmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(12);
    }
}
