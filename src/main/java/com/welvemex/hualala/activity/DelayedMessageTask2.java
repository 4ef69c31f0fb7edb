/*
 * Runs on a java.util.Timer thread and only posts empty message 2 to host.activity.handler, so the
 * work happens on that handler's thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class DelayedMessageTask2 extends TimerTask
{
  final ChangePasswordRequestCallback host;

  DelayedMessageTask2(ChangePasswordRequestCallback host)
  {
    this.host = host;
  }

  @Override
  public final void run()
  {
    this.host.activity.handler.sendEmptyMessage(2);
  }
}
