/*
 * Turns a located position into the shop search activity's coordinates. A non-empty result is
 * split into longitude and latitude, the adapter's distance display is switched on or off, and
 * loadShops runs. A null or empty result changes nothing.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;

import com.welvemex.hualala.util.LocationCallback;

final class ShopSearchFilterListener
  implements LocationCallback
{
  final ShopSearchActivity activity;

  ShopSearchFilterListener(ShopSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLocated(String location)
  {
    if (!TextUtils.isEmpty(location))
    {
      this.activity.longitude = location.split("&")[0];
      this.activity.latitude = location.split("&")[1];
      // Distance is hidden only when both parts equal ".000000", so "1.5&.000000" still shows it.
      if ((this.activity.longitude.equals(".000000")) && (this.activity.latitude.equals(".000000")))
        this.activity.shopListAdapter.setShowDistance(false);
      else
        this.activity.shopListAdapter.setShowDistance(true);
      this.activity.loadShops();
    }
  }
}
