/*
 * A timer task that, when run, calls closeActivity on the activity held by its
 * OrderConfirmationHandler.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class DelayedShowTask extends TimerTask {
	final OrderConfirmationHandler handler;

	DelayedShowTask(OrderConfirmationHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.closeActivity();
	}
}
