/*
 * Posts message 3 to the activity's handler, so the success step runs on the handler's thread and
 * not on the timer thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class CacheSuccessTask extends TimerTask {
	final CacheClearWorker worker;
	CacheSuccessTask(CacheClearWorker worker) {
		this.worker = worker;
	}
	public final void run() {
		worker.listener.activity.handler.sendEmptyMessage(3);
	}
}
