package com.belvinia.android;

/**
 * Upload endpoint, debug logging switch and the SDK's runtime settings.
 */
public final class AnalyticsConfig {
	// 发送的URL地址
	public static String uploadUrl = "http://stats.example/uploadAppLogs";

	/**
	 * While false, AnalyticsLog discards every message.
	 */
	public static boolean debugEnabled = false;

	/**
	 * While false, StatisActivity reports nothing.
	 */
	public static boolean enabled = true;

	/**
	 * While false, sendLaunch, sendTerminate and sendEvents return at once.
	 */
	public static boolean sdkEnabled = true;

	/**
	 * While true, the time spent in each activity is recorded and sent with the terminate record.
	 */
	public static boolean activityEnabled = true;

	/**
	 * While false, no device location is read for the header.
	 */
	public static boolean logEnabled = false;

	// 包名，用作未发送文件列表的文件名前缀；首次打包时取自 context
	public static String packageName;

	// 设备ID，首次建立会话时取得
	public static String deviceId;

	// BELVINIA_APPKEY
	public static String appKey;
}
