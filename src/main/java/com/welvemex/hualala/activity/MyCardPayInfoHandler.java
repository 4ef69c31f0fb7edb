/*
 * Routes MyCardPayInfoActivity's payment messages onto the handler's thread: 10 arms a one-shot
 * delay, 11 queries the order status and 12 starts payment.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

final class MyCardPayInfoHandler extends Handler {
    final MyCardPayInfoActivity activity;

    MyCardPayInfoHandler(MyCardPayInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // The new Timer is kept in payTimer so it can be cancelled; 5000 ms later
            // PayInfoDelayTask posts message 11, which leads to the status query.
            case 10:
                (activity.payTimer = new Timer()).schedule(new PayInfoDelayTask(this), 5000L);
                break;
            case 11:
                MyCardPayInfoActivity.queryOrderStatus(activity);
                break;
            case 12:
                activity.startPay();
                break;
            default:
                break;
        }
    }
}
