package com.belvinia.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Reports launch on create, termination on pause and event sending on resume, each only while
 * AnalyticsConfig.enabled is set.
 */
public class StatisActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AnalyticsConfig.enabled) {
			Analytics.sendLaunch(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AnalyticsConfig.enabled) {
			Analytics.sendTerminate(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AnalyticsConfig.enabled) {
			Analytics.sendEvents(this);
		}
	}

}
