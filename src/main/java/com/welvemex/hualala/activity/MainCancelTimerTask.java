package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class MainCancelTimerTask extends TimerTask {
    final MainActivity activity;

    MainCancelTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels headerView (the scan waiting dialog) and sets it to null. Any exception from cancel
     * is swallowed, and the field is cleared anyway.
     */
    @Override
    public void run() {
        if (this.activity.headerView != null) {
            try {
                this.activity.headerView.cancel();
            } catch (Exception e) {
            } finally {
                this.activity.headerView = null;
            }
        }
    }
}
