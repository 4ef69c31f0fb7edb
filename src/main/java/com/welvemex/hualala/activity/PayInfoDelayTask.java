/*
 * Timer task that posts message 11 to the activity's handler, so the status query runs on that
 * handler's thread instead of the Timer thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class PayInfoDelayTask extends TimerTask {
    final MyCardPayInfoHandler handler;

    PayInfoDelayTask(MyCardPayInfoHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.handler.sendEmptyMessage(11);
    }
}
