/*
 * Load-more callback that bumps the activity's pageNo by one before calling loadOrders, so page 1
 * becomes page 2 first.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class UserCenterAllOrderLoadListener
  implements OnLoadMoreListener
{
  final UserCenterAllOrderActivity activity;

  UserCenterAllOrderLoadListener(UserCenterAllOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLoadMore()
  {
    this.activity.pageNo++;
    this.activity.loadOrders();
  }
}
