/*
 * Location callback for the main screen: a non-empty "longitude&latitude" string is split at '&'
 * and stored on the activity, then logged, and then reloadByLocation refreshes the screen for the
 * new position.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;
import android.util.Log;

import com.welvemex.hualala.util.LocationCallback;

final class MainLocationListener implements LocationCallback {
    final MainActivity activity;

    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(String coordinates) {
        // Empty or null input keeps the previous coordinates and skips the reload. For example,
        // "116.3&39.9" gives longitude "116.3" and latitude "39.9".
        if (!TextUtils.isEmpty(coordinates)) {
            this.activity.longitude = coordinates.split("&")[0];
            this.activity.latitude = coordinates.split("&")[1];
            Log.d("longitudeByGps", "longitudeByGps" + this.activity.longitude
                    + "===" + this.activity.latitude);
            MainActivity.reloadByLocation(this.activity);
        }
    }
}
