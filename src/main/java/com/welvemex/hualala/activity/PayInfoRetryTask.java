/*
 * Timer task that posts message 12 to the activity's handler, so the payment retry runs on that
 * handler's thread rather than the timer's.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class PayInfoRetryTask extends TimerTask {
    final PayInfoCallback callback;

    PayInfoRetryTask(PayInfoCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.handler.sendEmptyMessage(12);
    }
}
