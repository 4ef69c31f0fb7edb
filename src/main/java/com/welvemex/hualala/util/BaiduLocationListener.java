package com.welvemex.hualala.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.text.DecimalFormat;

/**
 * 百度定位结果监听：记下城市名，停止定位，把经纬度交给 LocationHelper 的回调。
 */
final class BaiduLocationListener implements BDLocationListener {

	final LocationHelper helper;

	BaiduLocationListener(LocationHelper helper) {
		this.helper = helper;
	}

	/**
	 * Only the first result is used: the client is stopped before the callback runs. Both values
	 * get six decimals, so a failed fix (0 or the SDK's 4.9E-324) gives ".000000&.000000".
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		helper.cityName = location.getCity();
		helper.locationClient.stop();
		DecimalFormat format = new DecimalFormat("#.000000");
		String coordinates = format.format(location.getLongitude()) + "&"
				+ format.format(location.getLatitude());
		if (helper.callback != null) {
			helper.callback.onLocated(coordinates);
		}
	}
}
