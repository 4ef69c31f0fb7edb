/*
 * A timer task that, on each run, posts empty message 2 to the activity's tickHandler.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final NewCheckCodeActivity activity;

	CountdownTask(NewCheckCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.tickHandler.sendEmptyMessage(2);
	}
}
