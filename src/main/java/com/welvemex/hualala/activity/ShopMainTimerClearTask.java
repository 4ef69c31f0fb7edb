/*
 * Timer task with the same effect: it cancels the scan-waiting dialog when present, swallows any
 * cancel exception, and always clears the reference afterwards.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class ShopMainTimerClearTask extends TimerTask {
	final ShopMainActivity activity;

	ShopMainTimerClearTask(ShopMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.scanWaitingDialog != null) {
			try {
				activity.scanWaitingDialog.cancel();
			} catch (Exception ignored) {

			} finally {
				activity.scanWaitingDialog = null;
			}
		}
	}
}
