/*
 * Timer task whose run only posts empty message 12 to activity.handler, so the timeout work runs
 * on that handler's thread and not the timer's.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class TableDetailTimeoutTask extends TimerTask
{
  final TableDetailActivity activity;

  TableDetailTimeoutTask(TableDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.handler.sendEmptyMessage(12);
  }
}
