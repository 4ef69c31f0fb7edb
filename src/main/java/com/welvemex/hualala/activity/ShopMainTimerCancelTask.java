/*
 * Timer task that closes the shop screen's scan-waiting dialog if one is set. It ignores any
 * exception from cancel and nulls the field in every such case.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class ShopMainTimerCancelTask extends TimerTask {
	final ShopMainActivity activity;

	ShopMainTimerCancelTask(ShopMainActivity activity) {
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
