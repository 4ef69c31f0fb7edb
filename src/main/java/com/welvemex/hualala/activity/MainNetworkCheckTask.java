/*
 * Timer task that posts message 8000 to the main screen's uiHandler only while neither
 * userTouching nor galleryTouched is set, so a tick is skipped during touch interaction.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class MainNetworkCheckTask extends TimerTask {
    final MainActivity activity;

    MainNetworkCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((this.activity.userTouching == false)
                && (this.activity.galleryTouched == false)) {
            this.activity.uiHandler
                    .sendEmptyMessage(8000);
        }
    }
}
