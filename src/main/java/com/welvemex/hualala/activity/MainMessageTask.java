/*
 * Timer task that posts message 12 to the main screen's uiHandler; that handler decides what the
 * message does.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class MainMessageTask extends TimerTask {
    final MainActivity activity;

    MainMessageTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.uiHandler
                .sendEmptyMessage(12);
    }
}
