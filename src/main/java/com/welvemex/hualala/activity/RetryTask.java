package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class RetryTask extends TimerTask {
    final OrderCallbackImpl owner;

    RetryTask(OrderCallbackImpl callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        // Sends activity.orderRequest again through sendRequest. This runs on the Timer's thread,
        // not the UI thread.
        owner.activity.sendRequest(owner.activity.orderRequest);
    }
}
