/*
 * Writes info-level log lines only while AnalyticsConfig.debugEnabled is set.
 */
package com.belvinia.android;

import android.util.Log;

final class AnalyticsLog {
	static void log(String tag, String message) {
		if (AnalyticsConfig.debugEnabled) {
			Log.i(tag, message);
		}
	}
}
