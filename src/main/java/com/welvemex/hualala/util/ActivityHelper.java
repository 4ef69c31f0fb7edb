package com.welvemex.hualala.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面辅助: 保存页面间传递的简单设置(如二维码路径), 并执行首页与扫描的操作
 * <p>
 * Values go to the shared preferences file "hualala_activity_helper", so they outlive the
 * screen that wrote them.
 */
public final class ActivityHelper {
	private static final String PREFS_NAME = "hualala_activity_helper";

	private final SharedPreferences preferences;

	private ActivityHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static ActivityHelper getInstance(Context context) {
		return new ActivityHelper(context);
	}

	public static ActivityHelper attach(Context context) {
		return getInstance(context);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void saveString(String key, String value) {
		putString(key, value);
	}

	/** @return the stored value, or null */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void removeValue(String key) {
		preferences.edit().remove(key).commit();
	}

	public void remove(String key) {
		removeValue(key);
	}

	/** 执行操作 */
	public void execute(MainActionCallback callback) {
		callback.onAction();
	}

	/** 开始扫描 */
	public void startScan(MainActionCallback callback) {
		callback.onScanStart();
	}
}
