/*
 * Click handler that reruns loadOrders with the activity's current state, leaving pageNo
 * unchanged.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class UserCenterRefreshClickListener
  implements View.OnClickListener
{
  final UserCenterActivity activity;

  UserCenterRefreshClickListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.loadOrders();
  }
}
