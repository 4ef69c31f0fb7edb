package com.belvinia.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Reports launch on create, termination on pause and event sending on resume, each only while
 * AnalyticsConfig2.enabled is set.
 */
public class StatisActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AnalyticsConfig2.enabled) {
			Analytics.sendLaunch(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AnalyticsConfig2.enabled) {
			Analytics.sendTerminate(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AnalyticsConfig2.enabled) {
			Analytics.sendEvents(this);
		}
	}

}
