package com.welvemex.hualala.util;

/**
 * LocationHelper 定位完成后的回调。
 */
public interface LocationCallback {

	/**
	 * @param coordinates "longitude&latitude", each with six decimals, e.g. "116.400000&39.900000";
	 *            ".000000&.000000" when no fix was had
	 */
	void onLocated(String coordinates);
}
