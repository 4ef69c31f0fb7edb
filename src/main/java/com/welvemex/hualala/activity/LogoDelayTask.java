/*
 * Timer task that posts message 1 to the logo screen's handler, which then calls
 * LogoActivity.navigateNext on the handler's thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class LogoDelayTask extends TimerTask {
    final LogoActivity activity;

    LogoDelayTask(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
