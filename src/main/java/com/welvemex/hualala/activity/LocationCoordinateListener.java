package com.welvemex.hualala.activity;

import android.text.TextUtils;

import com.welvemex.hualala.util.LocationCallback;
import com.welvemex.hualala.util.ServerConfig;

final class LocationCoordinateListener implements LocationCallback {
    final LocationActivity activity;

    LocationCoordinateListener(LocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects two parts separated by '&': the first becomes longitude, the second latitude. Empty
     * input leaves both unchanged.
     */
    @Override
    public void onLocated(String coordinates) {
        if (!TextUtils.isEmpty(coordinates)) {
            ServerConfig.longitude = coordinates.split("&")[0];
            ServerConfig.latitude = coordinates.split("&")[1];
        }
    }
}
