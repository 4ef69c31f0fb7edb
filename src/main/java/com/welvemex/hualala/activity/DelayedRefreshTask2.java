/*
 * Timer task that hands control from the timer thread back to the order pay activity by posting
 * empty message 12 to its UI handler.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class DelayedRefreshTask2
    extends TimerTask
{

    final OrderPayInfoActivity activity;

    DelayedRefreshTask2(OrderPayInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.uiHandler.sendEmptyMessage(12);
    }
}
