package com.welvemex.hualala.activity;

import java.util.TimerTask;

/**
 * Posts message 2 (first run): the handler opens the guide pages.
 */
final class LogoFallbackTask extends TimerTask {
    final LogoActivity activity;

    LogoFallbackTask(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(2);
    }
}
