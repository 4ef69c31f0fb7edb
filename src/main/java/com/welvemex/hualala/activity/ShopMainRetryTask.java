/*
 * Timer task that reaches the shop screen through the stored callback and asks it to submit its QR
 * order again.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class ShopMainRetryTask extends TimerTask {
	final ShopMainRequestCallback mainCallback;

	ShopMainRetryTask(ShopMainRequestCallback callback) {
		super();
		this.mainCallback = callback;
	}

	@Override
	public final void run() {
		mainCallback.activity.submitQrOrder();
	}
}
