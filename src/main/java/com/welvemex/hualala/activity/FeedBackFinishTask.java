/*
 * Timer task that posts message 2 to the feedback activity's handler, which closes the success
 * dialog and finishes the screen on the handler's thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class FeedBackFinishTask extends TimerTask {
    final FeedBackRequestListener requestListener;

    FeedBackFinishTask(FeedBackRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void run() {
        requestListener.activity.handler.sendEmptyMessage(2);
    }
}
