/*
 * Handles messages for the order confirmation screen. Message 2 schedules DelayedShowTask once
 * after 500 ms, and that task closes the activity. Message 3 shows a long toast with minConsume
 * formatted as a price. Other messages are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.TimerTask;

final class OrderConfirmationHandler extends Handler {
	final OrderConfirmationActivity activity;

	OrderConfirmationHandler(OrderConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				TimerTask task = new DelayedShowTask(this);
				TimerUtils.scheduleOnce(task, 500L);
				break;

			case 3:
				ToastUtils.showLong("没达到最低消费" + CommonUtils.formatPrice(String.valueOf(activity.minConsume)) + "元哦，再加几个菜吧～～");
				break;

			default:
				break;
		}
	}
}
