/*
 * Timer task that, on every run, posts empty message 12 to ChooseQRActivity's handler, so the work
 * runs on that handler's thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {
	final ChooseQRActivity activity;

	PollTimerTask(ChooseQRActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(12);
	}
}
