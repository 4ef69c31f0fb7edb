package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class MainCancelTimerTask extends TimerTask {
    final MainActivity activity;

    MainCancelTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops resetTimer and sets it to null. Any exception from cancel is swallowed, and the field
     * is cleared anyway.
     */
    @Override
    public void run() {
        if (this.activity.resetTimer != null) {
            try {
                this.activity.resetTimer.cancel();
            } catch (Exception e) {
            } finally {
                this.activity.resetTimer = null;
            }
        }
    }
}
