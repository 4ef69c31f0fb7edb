package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class MainCancelTimerTask extends TimerTask {
    final MainActivity activity;

    MainCancelTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels scanWaitingDialog and sets it to null. Any exception from cancel
     * is swallowed, and the field is cleared anyway.
     */
    @Override
    public void run() {
        if (this.activity.scanWaitingDialog != null) {
            try {
                this.activity.scanWaitingDialog.cancel();
            } catch (Exception e) {
            } finally {
                this.activity.scanWaitingDialog = null;
            }
        }
    }
}
