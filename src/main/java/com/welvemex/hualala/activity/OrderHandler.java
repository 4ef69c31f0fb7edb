package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 10 reloads the order record, reusing the loading dialog onResume has shown.
 */
final class OrderHandler extends Handler {
	final OrderConfirmationInfoActivity activity;

	OrderHandler(OrderConfirmationInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			activity.loadOrderRecord();
			break;
		default:
			break;
		}
	}
}
