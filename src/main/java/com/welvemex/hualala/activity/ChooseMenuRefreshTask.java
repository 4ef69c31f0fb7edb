/*
 * A timer job that reloads the foods on each run, but only while the activity's autoRefresh flag
 * is set.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class ChooseMenuRefreshTask extends TimerTask {
	ChooseMenuRefreshTask(ChooseMenuActivityV2new activity)
	{
		this.activity = activity;
	}
	@Override
	public final void run() {
		if (activity.autoRefresh)
			activity.loadFoods();
	}
	final ChooseMenuActivityV2new activity;
}
