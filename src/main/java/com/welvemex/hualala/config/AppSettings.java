/*
 * Stores the app's preferences as key-value pairs in two private SharedPreferences files, reached
 * only through static getters and setters. Most values go through saveSetting and getSetting on
 * the main file. The login state, account and password are AES-encrypted before saving only when
 * the platform SDK level is below 17, and their getters decrypt under the same test, so a value
 * must be read on the same side of level 17 that it was written on. Per-city update times and
 * per-shop food versions live in a second file, which clearClearStore empties without touching the
 * main one.
 */
package com.welvemex.hualala.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.util.AesUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 类说明/功能：应用个人设置类
 */
public final class AppSettings {
	private static boolean initialized = false;

	/**
	 * 设置代理端口
	 * 
	 * @param proxyPort
	 *            代理端口
	 */
	public static void setProxyPort(int proxyPort) {

		// The port is written with putInt, while getProxyPort reads it through getIntSetting,
		// which also accepts a port stored as a string.
		SharedPreferences preferences = HualalaApp.getInstance().getSharedPreferences(
				"hualala_settings", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("PF_PROXY_PORT", proxyPort);
		// commit writes to disk synchronously before returning, so a read right after this call
		// sees the new value.
		editor.commit();
	}

	/**
	 * 获取代理地址
	 */
	public static String getProxyAddress() {
		return getSetting("PF_PROXY_ADDR");
	}

	/**
	 * 设置代理地址
	 */
	public static void setProxyAddress(String addr) {
		saveSetting("PF_PROXY_ADDR", addr);
	}

	/**
	 * 获取代理端口
	 */
	public static int getProxyPort() {
		// Returns 0 when no port has been stored.
		return getIntSetting("PF_PROXY_PORT");
	}

	/**
	 * 获取设备ID
	 */
	public static String getDeviceId() {
		return getSetting("DEVICE_ID");
	}

	/**
	 * 保存设备ID
	 * 
	 * @param deviceId
	 *            设备ID
	 */
	public static void setDeviceId(String deviceId) {

		saveSetting("DEVICE_ID", deviceId);
	}

	/**
	 * 保存 RevBeforTimeMsg
	 */
	public static void setRevBeforTimeMsg(String beforTimeMsg) {

		saveSetting("revBeforTimeMsg", beforTimeMsg);
	}

	/**
	 * 获取RevBeforTimeMsg
	 */
	public static String getRevBeforTimeMsg() {
		return getSetting("revBeforTimeMsg");
	}

	/**
	 * 保存 eaterName
	 */
	public static void setEaterName(String beforTimeMsg) {

		saveSetting("eaterName", beforTimeMsg);
	}

	/**
	 * 获取eaterName
	 */
	public static String getEaterName() {
		return getSetting("eaterName");
	}

	/**
	 * 获取ReserveTableInfo
	 */
	public static String getReserveTableInfo() {
		return getSetting("reserveTableInfo");
	}

	/**
	 * 保存 ReserveTableInfo
	 */
	public static void setReserveTableInfo(String uuid) {

		saveSetting("reserveTableInfo", uuid);
	}

	/**
	 * 获取RevBeforTime
	 */
	public static String getRevBeforTime() {
		return getSetting("revBeforTime");
	}

	/**
	 * 保存 RevBeforTime
	 */
	public static void setRevBeforTime(String revBeforTime) {

		saveSetting("revBeforTime", revBeforTime);
	}

	/**
	 * 设置是否为开放Api调试模式
	 * 
	 */
	public static void setDebugDataEnabled(boolean isDebug) {
		// The flag is stored as the text "1" or "0" rather than as a boolean, so
		// isDebugDataEnabled compares strings.
		if (isDebug) {
			saveSetting("hualala_debugdatasetting", "1");
		} else {
			saveSetting("hualala_debugdatasetting", "0");
		}
	}

	/**
	 * 是否为开放Api调试模式
	 * 
	 */
	public static boolean isDebugDataEnabled() {
		// A missing key and any value other than "1" both count as disabled.
		String modeDebugData = getSetting("hualala_debugdatasetting");
		if (modeDebugData == null)
			return false;
		return modeDebugData.equals("1");
	}

	/**
	 * 把设置操作Mode变为正式模式
	 * 
	 */
	public static void setServerToDefault() {
		saveSetting("hualala_serversetting", "http://");
	}

	/**
	 * 把设置操作Mode变为内测务器模式
	 * 
	 */
	public static void setServerToMu() {
		saveSetting("hualala_serversetting", "http://mu.");
	}

	/**
	 * 把设置操作Mode变为dohko内测服务器模式
	 * 
	 */
	public static void setServerToDohko() {
		saveSetting("hualala_serversetting", "http://dohko.");
	}

	/**
	 * 获取地址前缀
	 * 
	 */
	public static String getServerAddress() {
		if (!ServerConfig.isTestEnvironment()
				|| getSetting("hualala_serversetting") == null)
			return "http://";
		return getSetting("hualala_serversetting");
	}

	/**
	 * 获取配置
	 * 
	 * @param key
	 *            键名称
	 */
	public static String getSetting(String key) {

		SharedPreferences preferences = HualalaApp.getInstance().getSharedPreferences(
				"hualala_settings", Context.MODE_PRIVATE);

		// Returns null when the key has never been saved.
		return preferences.getString(key, null);
	}

	/**
	 * 保存设置值
	 * 
	 * @param key
	 *            键名
	 * @param value
	 *            键值
	 */
	public static void saveSetting(String key, String value) {
		SharedPreferences preferences = HualalaApp.getInstance().getSharedPreferences(
				"hualala_settings", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// On Android, putString with a null value removes the key, so passing null to any setter
		// built on this method erases the setting.
		editor.putString(key, value);
		editor.commit();
	}

	public static void setBooleanSetting(String key, boolean value) {
		SharedPreferences preferences = HualalaApp.getInstance().getSharedPreferences(
				"hualala_settings", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBooleanSetting(String key) {

		SharedPreferences preferences = HualalaApp.getInstance().getSharedPreferences(
				"hualala_settings", Context.MODE_PRIVATE);
		try {
			// getBoolean throws ClassCastException when the key holds a non-boolean value; that
			// case is caught and reported as false.
			return preferences.getBoolean(key, false);
		} catch (Exception e) {
		}
		return false;
	}

	// Falls back to a string value when the stored value is not an int
	private static int getIntSetting(String key) {

		SharedPreferences preferences = HualalaApp.getInstance().getSharedPreferences(
				"hualala_settings", Context.MODE_PRIVATE);

		try {
			// If the key holds a string, getInt throws and the string is parsed instead, so "8080"
			// gives 8080. An absent key, or text that does not parse, gives 0.
			return preferences.getInt(key, 0);
		} catch (Exception e) {
			try {
				String value = preferences.getString(key, null);
				if (value != null) {
					return Integer.parseInt(value);
				}
			} catch (Exception e2) {
			}
		}
		return 0;
	}

	/**
	 * 设置当前选择城市ID
	 * 
	 * @param cityId
	 */
	public static void setCurrentCityId(String cityId) {
		saveSetting("CURRENT_CITY_ID", cityId);
		;
	}

	/**
	 * 获取当前选择城市ID
	 */
	public static String getCurrentCityId() {
		return getSetting("CURRENT_CITY_ID");
	}

	/**
	 * 设置当前选择城市名称
	 * 
	 * @param cityId
	 */
	public static void setCurrentCityName(String cityId) {
		saveSetting("CURRENT_CITY_NAME", cityId);
	}

	/**
	 * 获取当前选择城市名称
	 */
	public static String getCurrentCityName() {
		return getSetting("CURRENT_CITY_NAME");
	}

	/**
	 * 获取初始化状态
	 */
	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * 保持LoginState
	 * 
	 * @param state
	 */
	public static void saveLoginState(String state) {
		// Build.VERSION.SDK is the API level as a string, converted here with NumberUtils.toInt.
		int sdkVersion = NumberUtils.toInt(Build.VERSION.SDK);
		// A null state is never encrypted; it reaches saveSetting as null and so removes the key.
		if (state != null && sdkVersion < 17) {
			try {
				// SDK 17及以上版本不加密
				state = AesUtils.encrypt("YOUR_ENCRYPTION_KEY", state);
			} catch (Exception e) {
				// If encryption throws, state keeps its plain value and is saved as it is.
				e.printStackTrace();
			}
		}
		saveSetting("ISLOGIN", state);
	}

	/**
	 * 保存用户账号
	 * 
	 * @param account
	 */
	public static void setUserAccount(String account) {
		int sdkVersion = NumberUtils.toInt(Build.VERSION.SDK);
		// Uses the same SDK-level rule and null handling as saveLoginState.
		if (account != null && sdkVersion < 17) {
			try {
				// SDK 17及以上版本不加密
				account = AesUtils.encrypt("YOUR_ENCRYPTION_KEY", account);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		saveSetting("USERACCOUNT", account);
	}

	/**
	 * 保存用户登陆密码
	 * 
	 * @param password
	 */
	public static void setUserPassword(String password) {
		int sdkVersion = NumberUtils.toInt(Build.VERSION.SDK);
		if (password != null && sdkVersion < 17) {
			try {
				// SDK 17及以上版本不加密
				password = AesUtils.encrypt("YOUR_ENCRYPTION_KEY", password);
			} catch (Exception e) {
				// As in the other setters, a failed encryption leaves the plain password to be
				// saved.
				e.printStackTrace();
			}
		}
		saveSetting("USERPASSWORD", password);
	}

	/**
	 * 获取State
	 */
	public static String getLoginState() {
		try {
			// With nothing stored, the caller gets the text "false". A failed decrypt ends in the
			// catch block and returns an empty string instead.
			String encryString = getSetting("ISLOGIN");
			if (encryString == null)
				return "false";
			int sdkVersion = NumberUtils.toInt(Build.VERSION.SDK);
			if (encryString != null && sdkVersion < 17) {
				// SDK 17及以上版本不加密
				encryString = AesUtils.decrypt("YOUR_ENCRYPTION_KEY", encryString);
			}
			return encryString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取用户账号
	 */
	public static String getUserAccount() {
		try {
			String encryString = getSetting("USERACCOUNT");
			int sdkVersion = NumberUtils.toInt(Build.VERSION.SDK);
			// Decryption runs only below SDK 17, so a value encrypted on an older device and read
			// after an upgrade comes back still encrypted.
			if (encryString != null && sdkVersion < 17) {
				// SDK 17及以上版本不加密
				encryString = AesUtils.decrypt("YOUR_ENCRYPTION_KEY", encryString);
			}
			return encryString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both a missing key and a failed decrypt end up returning null here.
		return null;
	}

	/**
	 * 获取用户密码
	 */
	public static String getUserPassword() {
		try {
			String encryString = getSetting("USERPASSWORD");
			int sdkVersion = NumberUtils.toInt(Build.VERSION.SDK);
			if (encryString != null && sdkVersion < 17) {
				// SDK 17及以上版本不加密
				encryString = AesUtils.decrypt("YOUR_ENCRYPTION_KEY", encryString);
			}
			// Follows the same rules as getUserAccount: null when the value is absent or cannot be
			// decrypted.
			return encryString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置lastUpdateTime
	 * 
	 * @param cityId
	 * @param updateTime
	 */
	public static void saveLastUpdateTime(String cityId, String updateTime) {
		// The key is the prefix joined with the city id, so city "12" uses "LASTUPDATETIME12". A
		// null cityId becomes the text "null".
		saveClearString("LASTUPDATETIME" + cityId, updateTime);
	}

	/**
	 * 获取lastUpdateTime
	 */
	public static String getLastUpdateTime(String cityId) {
		return getClearString("LASTUPDATETIME" + cityId);
	}

	/**
	 * 清除全局字符串存储
	 */
	public static void clearClearStore() {

		// Clears only the second file, which holds update times and food versions. Everything
		// saved through saveSetting, including menu save times, is kept.
		SharedPreferences settings = HualalaApp.getInstance().getSharedPreferences(
				"hualala_clear", Context.MODE_PRIVATE);

		Editor establish = settings.edit();
		establish.clear();
		establish.commit();
	}

	/**
	 * 保存清除字符串
	 * 
	 * @param key
	 * @param value
	 */
	private static void saveClearString(String key, String value) {

		SharedPreferences settings = HualalaApp.getInstance().getSharedPreferences(
				"hualala_clear", Context.MODE_PRIVATE);

		Editor establish = settings.edit();
		establish.putString(key, value);
		establish.commit();
	}

	/**
	 * 获取清除字符串
	 * 
	 * @param key
	 */
	private static String getClearString(String key) {

		SharedPreferences settings = HualalaApp.getInstance().getSharedPreferences(
				"hualala_clear", Context.MODE_PRIVATE);

		return settings.getString(key, null);
	}

	/**
	 * 设置菜单保存时间
	 */
	public static void setShopMenuSaveTime(String shopId, String saveTime) {
		// Unlike the food version, the menu save time is kept in the main file, so clearClearStore
		// does not remove it.
		saveSetting("SHOP_MENU_SAVE_TIME" + shopId, saveTime);
	}

	/**
	 * 保持ShopfoodVer状态
	 * 
	 * @param ver
	 * @param shopID
	 */
	public static void saveShopFoodVer(String ver, String shopID) {
		// The version comes first and the shop id second. The key is "SHOP_FOOD_VER" followed by
		// the shop id.
		saveClearString("SHOP_FOOD_VER" + shopID, ver);
	}

	/**
	 * 获取ShopfoodVer状态
	 */
	public static String getShopFoodVer(String shopID) {
		return getClearString("SHOP_FOOD_VER" + shopID);
	}

	public static void setOauthAccessToken(String token) {
		saveSetting("OAUTH_ACCESS_TOKEN", token);
	}

	public static String getOauthAccessToken() {
		return getSetting("OAUTH_ACCESS_TOKEN");
	}

	public static boolean isFreshmanPassed() {
		// Returns false both when the flag is unset and when the key holds a non-boolean value.
		return readBoolean("ISPASSFRESHMAN");
	}

	public static String getShopMenuSaveTime(String shopId) {
		return getSetting("SHOP_MENU_SAVE_TIME" + shopId);
	}

	public static int getShopViewBefore() {
		// Read through getIntSetting, so an unset value gives 0 and a numeric string is parsed.
		return getIntSetting("SHOPVIEWBEFORE");
	}

	private static boolean readBoolean(String key) {
		boolean readBoolean = false;
		SharedPreferences settings = HualalaApp.getInstance().getSharedPreferences(
				"hualala_settings", Context.MODE_PRIVATE);
		try {
			readBoolean = settings.getBoolean(key, false);
		} catch (Exception e) {
		}
		return readBoolean;
	}
}
