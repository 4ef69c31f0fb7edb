package com.welvemex.hualala.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

/**
 * 应用程序类：保存应用实例和当前打开的Activity列表
 */
public class HualalaApp extends Application {

	private static HualalaApp instance;

	/**
	 * 打开中的Activity，按打开顺序排列。BaseActivity adds each screen on create and removes it
	 * on destroy.
	 */
	public static final ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * The same list as activities; callers name it under both names.
	 */
	public static final ArrayList<Activity> activityStack = activities;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 获取应用实例
	 */
	public static HualalaApp getInstance() {
		return instance;
	}

	/**
	 * 获取应用的Context
	 */
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	/**
	 * 从列表中移除Activity
	 */
	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 退出应用：关闭所有打开的Activity，最后打开的先关闭
	 */
	public static void exitApp() {
		ArrayList<Activity> open = new ArrayList<Activity>(activities);
		for (int i = open.size() - 1; i >= 0; i--) {
			open.get(i).finish();
		}
		activities.clear();
	}
}
