/*
 * Result callback for the address screen. On request 1 success the returned list is wrapped in a
 * new UserAddressAdapter and shown in addressList. Success and error both cancel the loading view
 * if present, and other request ids do nothing.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.adapter.UserAddressAdapter;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class UserAddressResultListener
  implements ResultListener
{
  final UserAddressActivity activity;

  UserAddressResultListener(UserAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(int requestId, ApiResult result)
  {
    switch (requestId)
    {
    case 1:
      this.activity.addresses = result.getList();
      // A fresh adapter is built on each success, so setAdapter replaces any earlier one.
      this.activity.addressAdapter = new UserAddressAdapter(this.activity);
      this.activity.addressAdapter.setAddresses(this.activity.addresses);
      this.activity.addressList.setAdapter(this.activity.addressAdapter);
      this.activity.addressAdapter.notifyDataSetChanged();
      // loadingView is cancelled but not set to null here.
      if (this.activity.loadingView != null)
        this.activity.loadingView.cancel();
      break;
    default:
      break;
    }
  }

  @Override
  public final void onError(int requestId, ApiResult result)
  {
    switch (requestId)
    {
    case 1:
      if (this.activity.loadingView != null)
        this.activity.loadingView.cancel();
      break;
    default:
      break;
    }
  }
}
