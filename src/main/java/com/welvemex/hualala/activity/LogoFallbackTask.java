package com.welvemex.hualala.activity;

import java.util.TimerTask;

/**
 * Posts the same message 1 as LogoDelayTask, which leads to the same navigation.
 */
final class LogoFallbackTask extends TimerTask {
    final LogoActivity activity;

    LogoFallbackTask(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
