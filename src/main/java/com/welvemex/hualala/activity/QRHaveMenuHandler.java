/*
 * Handles message 12, posted by QRHaveMenuRefreshTask from a timer thread. It schedules dismissal
 * of the waiting dialog and asks the user to confirm the order status with staff. Other message
 * codes are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class QRHaveMenuHandler extends Handler {

    final QRHaveMenuActivity activity;

    QRHaveMenuHandler(QRHaveMenuActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                activity.scheduleDismissDialog();
                activity.showMessageDialog("请与店内服务员联系确认订单状态");
                break;
        }
    }
}
