package com.welvemex.hualala.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps HualalaApp.activities in step with the activities that are open.
 */
final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (!HualalaApp.activities.contains(activity)) {
			HualalaApp.activities.add(activity);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		HualalaApp.removeActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
