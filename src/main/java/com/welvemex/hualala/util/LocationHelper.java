/*
 * Starts a Baidu location request as soon as it is built, with GPS allowed. It posts message 1 to
 * its own handler one second later. It also holds an optional map manager, which is released
 * either once a city name is known or on demand.
 */
package com.welvemex.hualala.util;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;

public final class LocationHelper {
	
	private BaiduLocationListener baiduListener;
	/**
	 * Field initializers run before the constructor body, so the handler receives this helper
	 * while context and callback are still unset.
	 */
	public Handler handler = new LocationHandler(this);
	LocationListener locationListener;
	LocationManager systemLocationManager;
	LocationCallback callback;
	LocationClient locationClient;
	private Context context;
	String cityName;
	BMapManager mapManager;

	public LocationHelper(Context context, LocationCallback callback) {
		this.context = context;
		this.callback = callback;

		baiduListener = new BaiduLocationListener(this);
		locationClient = new LocationClient(this.context);
		locationClient.registerLocationListener(baiduListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The option object is applied before start so the first request already uses GPS and the
		// bd09ll coordinate type.
		locationClient.setLocOption(option);

		locationClient.start();
		locationClient.requestLocation();

		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Destroys the map manager once a city name is known.
	 */
	static void releaseMapIfLocated(LocationHelper helper) {
		// Both release paths null the field, so a repeated call does nothing.
		if (!TextUtils.isEmpty(helper.cityName) && helper.mapManager != null) {
			helper.mapManager.destroy();
			helper.mapManager = null;
		}
	}

	/**
	 * Destroy map.
	 */
	public final void destroyMap() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
	}
}
