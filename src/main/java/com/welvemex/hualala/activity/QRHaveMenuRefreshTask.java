/*
 * Posts message 12 from the timer thread, so that the dialog work in QRHaveMenuHandler runs on the
 * handler's thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

/**
 * 返回消息到页面
 * 
 */
final class QRHaveMenuRefreshTask extends TimerTask {

    final QRHaveMenuActivity activity;

    QRHaveMenuRefreshTask(QRHaveMenuActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.handler.sendEmptyMessage(12);
    }
}
