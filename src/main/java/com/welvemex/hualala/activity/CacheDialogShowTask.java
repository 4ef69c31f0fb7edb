/*
 * Posts message 4 to the activity's handler from the timer thread, so the loading-dialog decision
 * is made on the handler's thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class CacheDialogShowTask extends TimerTask {
	final CacheClearListener listener;
	CacheDialogShowTask(CacheClearListener listener) {
		this.listener = listener;
	}
	public final void run() {
		listener.activity.handler.sendEmptyMessage(4);
	}
}
