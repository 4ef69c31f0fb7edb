/*
 * Click handler that opens NewCheckCodeActivity from the user center through an explicit intent
 * with no extras, reading nothing from the clicked view.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

final class UserCenterCheckCodeClickListener
  implements View.OnClickListener
{
  final UserCenterActivity activity;

  UserCenterCheckCodeClickListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, NewCheckCodeActivity.class);
    this.activity.startActivity(intent);
  }
}
