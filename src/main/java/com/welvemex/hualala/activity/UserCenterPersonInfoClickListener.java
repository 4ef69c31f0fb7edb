/*
 * Click handler that opens PersoninfoActivity with two parcels: the UserInfo singleton under
 * "User" and the activity's currentOrder under "UserOrder".
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.welvemex.hualala.bean.UserInfo;

final class UserCenterPersonInfoClickListener
  implements View.OnClickListener
{
  final UserCenterActivity activity;

  UserCenterPersonInfoClickListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    // The cast selects the putExtra(String, Parcelable) overload.
    intent.putExtra("User", (Parcelable) UserInfo.getInstance());
    Bundle bundle = new Bundle();
    // currentOrder is the order UserCenterResultListener stores on request 3.
    bundle.putParcelable("UserOrder", this.activity.currentOrder);
    intent.putExtras(bundle);
    intent.setClass(this.activity, PersoninfoActivity.class);
    this.activity.startActivity(intent);
  }
}
