/*
 * Result callback for the user center screen. Request 1 stores the account and picks the display
 * name, while requests 2 and 3 store orders and open the detail when there is data. Every error
 * hides progress and shows the failure tip.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.bean.UserAccount;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class UserCenterResultListener
  implements ResultListener
{
  final UserCenterActivity activity;

  UserCenterResultListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(int requestId, ApiResult result)
  {
    switch (requestId)
    {
    case 1:
      this.activity.contentScrollView.setVisibility(View.VISIBLE);
      this.activity.hideProgress();
      this.activity.accountInfo = (UserAccount) result.getObject();
      this.activity.refreshView();
      // The loading view is cancelled before the name steps because those leave the switch early
      // with break.
      if (this.activity.loadingView != null)
        this.activity.loadingView.cancel();
      // A non-empty nickname wins. Otherwise a mobile longer than 10 characters is masked to its
      // first 3 and last 4, so "abcdefghijk" shows as "abc****hijk". A shorter mobile shows whole,
      // and with neither value nameView keeps its text.
      String nickname = UserInfo.getInstance().getNickname();
      if (!TextUtils.isEmpty(nickname))
      {
        this.activity.nameView.setText(nickname);
        break;
      }
      String mobile = UserInfo.getInstance().getMobile();
      if (!TextUtils.isEmpty(mobile))
      {
        if (mobile.length() > 10)
        {
          this.activity.nameView.setText(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
          break;
        }
        this.activity.nameView.setText(mobile);
      }
      break;
    case 2:
      this.activity.orderItems = result.getList();
      // orderItems takes the new value even when it is null or empty; only a non-empty list opens
      // the detail.
      if ((this.activity.orderItems != null) && (this.activity.orderItems.size() > 0))
        this.activity.openOrderDetail(this.activity.orderStatus);
      break;
    case 3:
      this.activity.currentOrder = (UserOrder) result.getObject();
      // A null order still overwrites currentOrder but skips openOrderDetail.
      if (this.activity.currentOrder != null)
      {
        this.activity.userFoods = this.activity.currentOrder.getFoods();
        this.activity.currentOrder.setFoods(this.activity.userFoods);
        this.activity.openOrderDetail(this.activity.orderStatus);
      }
      break;
    default:
      break;
    }
  }

  @Override
  public final void onError(int requestId, ApiResult result)
  {
    // Request 1's success is what makes the content visible; a request 2 error hides it again.
    this.activity.hideProgress();
    this.activity.loadFailTip.setVisibility(View.VISIBLE);
    switch (requestId)
    {
    case 2:
      this.activity.contentScrollView.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }
}
