/*
 * Click handler that opens MoreActivity from the user center.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

import com.welvemex.hualala.config.AppSettings;

final class UserCenterMoreClickListener
  implements View.OnClickListener
{
  final UserCenterActivity activity;

  UserCenterMoreClickListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Login state "true" and any other value lead to the same MoreActivity intent with no extras.
    // getLoginState must not return null, because equals is called on it.
    if (AppSettings.getLoginState().equals("true"))
    {
      Intent intent = new Intent();
      intent.setClass(this.activity, MoreActivity.class);
      this.activity.startActivity(intent);
    }
    else
    {
      Intent intent = new Intent();
      intent.setClass(this.activity, MoreActivity.class);
      this.activity.startActivity(intent);
    }
  }
}
