package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class DelayedRefreshTask2
    extends TimerTask
{

    final OrderPayInfoActivity activity;

    DelayedRefreshTask2(OrderPayInfoActivity orderpayinfoactivity)
    {
        activity = orderpayinfoactivity;
    }

    @Override
    public final void run()
    {
        activity.uiHandler.sendEmptyMessage(12);
    }
}
