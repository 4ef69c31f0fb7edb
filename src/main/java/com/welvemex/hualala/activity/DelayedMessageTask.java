/*
 * Timer task that, when it fires on the timer thread, posts empty message 11 to the pay activity's
 * UI handler, reached through its owner.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask {
    final OrderPayInfoHandler owner;

    DelayedMessageTask(OrderPayInfoHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.uiHandler.sendEmptyMessage(11);
    }
}
