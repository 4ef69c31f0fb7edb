/*
 * Receives a position string and stores its two parts as longitude and latitude, both on
 * QROrderConfirmActivity and on its order parameters.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;
import android.util.Log;

import com.welvemex.hualala.util.LocationCallback;

/**
 * 位置回调<br>
 * 确认下单时使用
 * 
 */
final class QROrderConfirmLocationCallback implements LocationCallback {

    final QROrderConfirmActivity activity;

    QROrderConfirmLocationCallback(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocated(String positionByGps) {
        if (!TextUtils.isEmpty(positionByGps)) {
            // The string is split on "&", so "120.1&30.2" gives longitude 120.1 and latitude 30.2.
            // A null or empty string leaves both unchanged.
            activity.longitude = positionByGps.split("&")[0];
            activity.latitude = positionByGps.split("&")[1];
            Log.d("longitudeByGps", "longitudeByGps" + activity.longitude
                    + "===" + activity.latitude);
            activity.orderParams.setLongitude(activity.longitude);
            activity.orderParams.setLatitude(activity.latitude);
        }
    }

}
