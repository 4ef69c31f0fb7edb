/*
 * TimerTask that calls refresh on the activity held by the given ChooseMenuHaveHandler when the
 * timer fires it.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class DelayedRefreshTask extends TimerTask {
    final ChooseMenuHaveHandler owner;

    DelayedRefreshTask(ChooseMenuHaveHandler menuHandler) {
        owner = menuHandler;
    }

    @Override
    public final void run() {
        owner.activity.refresh();
    }
}
