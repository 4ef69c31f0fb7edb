/*
 * Waits for a non-null location fix, stores its coordinates as strings in ServerConfig, stops
 * updates and loads nearby shops; the provider and status callbacks do nothing.
 */
package com.welvemex.hualala.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.welvemex.hualala.util.ServerConfig;

final class NearShopLocationListener implements LocationListener {
    final NearShopActivity activity;

    NearShopLocationListener(NearShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            // Concatenating with an empty string yields the double's default decimal text.
            ServerConfig.longitude = "" + location.getLongitude();
            ServerConfig.latitude = "" + location.getLatitude();
            // The coordinates are written before loadShops runs, so the shop request uses this
            // fix.
            activity.stopLocationUpdates();
            activity.loadShops();
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
