/*
 * On any broadcast it receives, asks the Analytics singleton to send pending events when
 * Analytics.isReady() holds; otherwise it only logs.
 */
package com.belvinia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoSendEnableReceiver extends BroadcastReceiver {

	private final String tag = "AutoSendEnableReceiver";
	public AutoSendEnableReceiver() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (Analytics.isReady()) {
			Analytics.getInstance().sendPendingEvents(context);
		} else {
			AnalyticsLog.log(tag,"停止自动发送");
		}

	}

}
