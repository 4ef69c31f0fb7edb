/*
 * Click handler whose only action is the activity's goToMain; the clicked view is not read.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class UserCenterSettingsClickListener
  implements View.OnClickListener
{
  final UserCenterActivity activity;

  UserCenterSettingsClickListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.goToMain();
  }
}
