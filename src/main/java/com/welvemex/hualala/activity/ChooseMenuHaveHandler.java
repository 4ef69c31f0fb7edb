/*
 * Handler for ChooseMenuHaveActivity that only reacts to message what 2. It schedules a
 * DelayedRefreshTask through TimerUtils.scheduleOnce, so the activity's refresh runs after a 500
 * ms delay. All other message codes are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.util.TimerUtils;

import java.util.TimerTask;

final class ChooseMenuHaveHandler extends Handler {
    final ChooseMenuHaveActivity activity;

    ChooseMenuHaveHandler(ChooseMenuHaveActivity  activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            TimerTask refresh = new DelayedRefreshTask(this);
            TimerUtils.scheduleOnce(refresh, 500L);
            break;

        default:
            break;
        }
    }
}
