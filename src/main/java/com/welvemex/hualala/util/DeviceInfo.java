package com.welvemex.hualala.util;

import com.welvemex.hualala.app.HualalaApp;

/**
 * 设备标识：与统计模块共用 com.belvinia.android.DeviceInfo 的取法，取应用上下文。
 */
public final class DeviceInfo {

	/**
	 * The telephony device ID, or the Wi-Fi MAC address when that is empty.
	 */
	public static String getDeviceId() {
		return com.belvinia.android.DeviceInfo.getDeviceId(HualalaApp.getAppContext());
	}
}
