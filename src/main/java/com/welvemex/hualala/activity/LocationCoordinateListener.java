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
     * Expects two parts separated by '&': the first becomes apiHost, the second imageHost. Empty
     * input leaves both unchanged.
     */
    @Override
    public void onLocated(String coordinates) {
        if (!TextUtils.isEmpty(coordinates)) {
            ServerConfig.apiHost = coordinates.split("&")[0];
            ServerConfig.imageHost = coordinates.split("&")[1];
        }
    }
}
