/*
 * Gathers device, network, locale and app facts into a JSON header, and wraps the app's private
 * files with read, append, overwrite and delete helpers. collectDeviceInfo also takes the request
 * time, channel and location switch from the Analytics singleton and its state preferences, and
 * returns null when no app key is configured. The five file helpers are static synchronized on
 * this class, so calls through them never overlap. Most failures are printed or logged and turned
 * into fallback values rather than thrown.
 */
package com.belvinia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

	/**
	 * 读取CPU信息
	 */
	private static String readCpuInfo() {
		String result = "";
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader bufferedReader = new BufferedReader(fr, 1024);
			// Only the first line of /proc/cpuinfo is used; the text after its first colon,
			// trimmed, is the result, so a line "Label : value" gives "value".
			result = bufferedReader.readLine();
			bufferedReader.close();
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading failed, result stays empty and is returned as is; a line with no colon is
		// kept whole because indexOf gives -1 and substring then starts at 0.
		if (!result.equals("")) {
			result = result.substring(result.indexOf(':') + 1);
		}
		return result.trim();
	}

	/**
	 * Fills the header field by field. A JSONException stops the filling but the partial header is
	 * still returned, while an empty app key returns null.
	 */
	static JSONObject collectDeviceInfo(Context context) {
		JSONObject header = new JSONObject();
		String result = "unknown";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			header.put("os", "Android");
			try {
				// access[0] holds the kind of network and access[1] the mobile subtype; the
				// subtype is sent as access_subtype only for 2G/3G.
				String[] access = { "Unknown", "Unknown" };
				PackageManager pm = context.getPackageManager();
				// checkPermission returns 0 (PERMISSION_GRANTED) when granted; without the
				// permission access stays Unknown.
				if (pm.checkPermission(
						"android.permission.ACCESS_NETWORK_STATE",
						context.getPackageName()) != 0) {
					access[0] = "Unknown";
				} else {
					ConnectivityManager conMan = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (conMan == null) {
						access[0] = "Unknown";
					} else {
						// Type 1 is Wi-Fi and type 0 is mobile, so Wi-Fi wins when both are
						// connected and a disconnected mobile network leaves Unknown. An exception
						// here only sets access to unknown, and the rest of the header is still
						// filled.
						NetworkInfo.State wifi = conMan
								.getNetworkInfo(1).getState();
						if (wifi == NetworkInfo.State.CONNECTED) {
							access[0] = "Wi-Fi";
						} else {
							NetworkInfo ni = conMan
									.getNetworkInfo(0);
							NetworkInfo.State mobile = ni.getState();

							if (mobile == NetworkInfo.State.CONNECTED) {
								access[0] = "2G/3G";
								access[1] = ni.getSubtypeName();
							}
						}

					}

				}
				header.put("access", access[0]);

				if (access[0].equals("2G/3G")) {
					header.put("access_subtype", access[1]);
				}

			} catch (Exception e) {
				e.printStackTrace();
				header.put("access", "unknown");
			}

			String cpuInfo = readCpuInfo();
			header.put("cpu", cpuInfo);

			// Checked after os, access and cpu are put, so that work is discarded when the key is
			// empty.
			String key = getAppKey(context);
			if (key.equals(""))
				return null; // AppKey不能为空

			header.put("appkey", key);
			header.put("sdk_version", Build.VERSION.SDK);

			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						context.getPackageName(), 0);
				String version = info.versionName;
				int vcode = info.versionCode;

				header.put("app_version", version);
				header.put("version_code", vcode);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				header.put("app_version", "unknown");
				header.put("version_code", "unknown");
			}

			// resolution
			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);

				windowManager.getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;

				// Height comes first: a 1080x1920 portrait display gives "1920*1080".
				header.put("resolution", "" + height + "*" + width);

			} catch (Exception e) {
				e.printStackTrace();
				header.put("resolution", "unkonwn");
			}

			// result starts as "unknown" and is reused for the device ID, model and OS version in
			// turn.
			result = getDeviceId(context);
			header.put("device_id", result);

			result = Build.MODEL;
			header.put("device_model", result);

			// OS版本号
			result = Build.VERSION.RELEASE;
			if (result != null && !"".equals(result)) {
				header.put("os_version", result);
			} else {
				header.put("os_version", "unkonwn");
			}

			// langauge,country
			Configuration config = new Configuration();
			Settings.System.getConfiguration(context.getContentResolver(),
					config);
			if (config.locale != null) {
				header.put("language", config.locale.toString());
				header.put("country", config.locale.getCountry());

				Calendar cal = Calendar.getInstance(config.locale);
				if (cal != null) {
					TimeZone tz = cal.getTimeZone();
					if (tz != null) {
						// The raw offset in milliseconds is divided by one hour with truncation
						// toward zero, so +5:30 (19800000 ms) gives 5 and -3:30 gives -3, and
						// daylight time is ignored. 8 is the fallback when no zone is found.
						header.put("timezone", tz.getRawOffset()
								/ (1000 * 60 * 60));
					} else {
						header.put("timezone", 8);
					}
				} else {
					header.put("timezone", 8);
				}

			} else {
				header.put("language", "unkonwn");
				header.put("country", "unkonwn");
				header.put("timezone", 8);
			}

			header.put("sdk_type", "Android");

			// request_time
			SharedPreferences prefs = Analytics.getInstance().getStatePrefs(context);
			// Stays 0 when there are no state preferences or no req_time entry in them.
			long r = 0;
			if (prefs != null) {
				r = prefs.getLong("req_time", 0);
			}
			AnalyticsLog.log("BelviniaAnalytics", "getRequestTime():" + r);
			header.put("req_time", r);

			// carrier
			header.put("carrier", tm.getNetworkOperatorName());

			// channel id
			header.put("channel", Analytics.getChannel());

			// lat,lng
			double [] locations = getLastLocation(context);
			// Both values stay 0.0 when location reading is off or no GPS fix is cached.
			header.put("lng", locations[0]);
			header.put("lat", locations[1]);
			
			AnalyticsLog.log("BelviniaAnalytics", "longitude:" + locations[0] + "latitude:" + locations[1]);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AnalyticsLog.log("BelviniaAnalytics", "header:" + header.toString());
		return header;
	}

	/**
	 * Returns null when the file is absent, empty, unreadable or not valid JSON. The finally block
	 * closes the stream on every path, including the early return for an empty file.
	 */
	static synchronized JSONObject readJsonFile(Context context, String fileName) {
		JSONObject jsonObj = null;
		StringBuffer jsonString = new StringBuffer("");

		FileInputStream fin = null;
		try {
			fin = context.openFileInput(fileName);

			AnalyticsLog.log("BelviniaAnalytics", "读取文件:" + fileName + "成功。");

			InputStreamReader reader = new InputStreamReader(fin);
			// Reads 16384-char chunks until the end of the stream and appends only the len chars
			// actually read.
			char[] buf = new char[16384];
			int len;
			while ((len = reader.read(buf)) != -1) {
				jsonString.append(buf, 0, len);
			}

			String str = jsonString.toString();
			if (str.length() == 0) {
				return null;
			}

			jsonObj = new JSONObject(str);

		} catch (FileNotFoundException e) {
			AnalyticsLog
					.log("BelviniaAnalytics", "读取文件失败,没有找到文件" + fileName);
		} catch (IOException e) {
			AnalyticsLog.log("BelviniaAnalytics", "读取文件失败,IO异常" + fileName);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}

		return jsonObj;
	}

	/**
	 * MODE_APPEND adds body to the end of the file, so repeated calls accumulate. The bytes use
	 * the platform default charset, and errors are only printed.
	 */
	static synchronized void writeTextFile(Context context, String filename,
			String body) {
		FileOutputStream fos;
		try {
			fos = context.openFileOutput(filename,
					Context.MODE_APPEND);

			fos.write(body.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole file one char at a time and returns null, not an empty string, for an
	 * absent, empty or failing file.
	 */
	static synchronized String readTextFile(Context context, String filename) {

		String text = null;
		try {
			StringBuffer sb = new StringBuffer("");

			FileInputStream fin = context.openFileInput(filename);

			StringBuffer strB = new StringBuffer();

			InputStreamReader inputStreamReader = new InputStreamReader(fin);
			BufferedReader reader = new BufferedReader(inputStreamReader);
			while (true) {
				int ch = reader.read();
				if (ch < 0)
					break;
				strB.append((char)ch);
			}

			reader.close();

			String str = strB.toString();
			if (str.length() == 0) {
				text = null;
				return text;
			}
			text = str;

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return text;

	}

	/**
	 * MODE_PRIVATE replaces earlier content, unlike writeTextFile's append, so after a successful
	 * write the file holds just this object.
	 */
	static synchronized void writeJsonFile(Context context, String fname,
			JSONObject content) {

		FileOutputStream fos;
		try {
			fos = context.openFileOutput(fname, Context.MODE_PRIVATE);

			fos.write(content.toString().getBytes());

			AnalyticsLog.log("BelviniaAnalytics", "存储文件" + fname + "内容:"
					+ content.toString());

			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Logs the name whether or not a file was removed, because deleteFile's result is not checked.
	 */
	static synchronized void deleteStoredFile(Context context, String fileName) {

		context.deleteFile(fileName);

		AnalyticsLog.log("BelviniaAnalytics", "****delete fileName:" + fileName);
	}

	/**
	 * Reads the BELVINIA_APPKEY meta-data, trimmed. Returns "" when the package lookup fails.
	 */
	static String getAppKey(Context context) {
		String key = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo != null && appInfo.metaData != null) {
				key = appInfo.metaData.getString("BELVINIA_APPKEY");
				AnalyticsLog.log("BelviniaAnalytics", "**GOZAP_APPKEY**:"+key);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The key is also empty when the meta-data entry is absent or not a string, since
		// getString then yields null.
		return key == null ? "" : key.trim();
	}

	/**
	 * True only for an active network that reports isConnected and also the CONNECTED state. A
	 * missing service, no active network or any exception gives false.
	 */
	static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();

				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Uses the telephony device ID and falls back to the Wi-Fi MAC address when that ID is null or
	 * empty. An exception keeps whatever was found so far, which may be empty or null.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "";
		try {
			if (tm != null) {
				result = tm.getDeviceId();
			}

			if (result == null || result.equals("")) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				result = info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns {longitude, latitude}, the order collectDeviceInfo relies on when it writes lng and
	 * then lat. Only the GPS provider's cached last fix is read and no update is requested.
	 */
	private static double[] getLastLocation(Context context) {
		double[] arr = { 0.0, 0.0 };

		if (!Analytics.isLogEnabled())
			return arr;

		try {
			// 获取location system services
			String service = Context.LOCATION_SERVICE;
			LocationManager locationManager = (LocationManager) context
					.getSystemService(service);
			// 使用GPS provider
			String provider = LocationManager.GPS_PROVIDER;
			// 获取Location
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				arr[0] = location.getLongitude();
				arr[1] = location.getLatitude();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arr;
	}

}
