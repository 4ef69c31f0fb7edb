/*
 * Drives the pay result check of OrderPayInfoActivity through messages. Message 11 queries the pay
 * result. Message 12 shows a dialog asking the user to confirm the order with staff. Unknown
 * messages are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * 订单支付状态消息处理句柄
 */
final class OrderPayInfoHandler extends Handler {
	/**
	 * This field is static, so every handler instance schedules on the same Timer thread.
	 */
	private static final Timer timer = new Timer();

	final OrderPayInfoActivity activity;

	OrderPayInfoHandler(OrderPayInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// Message 10 runs DelayedMessageTask 5000 ms later on the shared Timer.
			case 10:
				timer.schedule(new DelayedMessageTask(this), 5000L);
				break;

			case 11:
				OrderPayInfoActivity.queryPayResult(activity);
				break;

			case 12:
				OrderPayInfoActivity.showPayResultDialog(activity, "请与店内服务员联系确认订单状态");
				break;

			default:
				break;
		}
	}
}
