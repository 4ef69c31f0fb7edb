package com.belvinia.android;

/**
 * Upload endpoint and debug logging switch.
 */
public final class AnalyticsConfig {
	// 发送的URL地址
	public static String uploadUrl = "http://stats.example/uploadAppLogs";

	/**
	 * While false, AnalyticsLog discards every message.
	 */
	public static boolean debugEnabled = false;
}
