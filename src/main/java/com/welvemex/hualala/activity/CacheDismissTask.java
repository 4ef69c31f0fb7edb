/*
 * Posts message 5 to the activity's handler, so the success dialog is closed on the handler's
 * thread and not on the timer thread.
 */
package com.welvemex.hualala.activity;

import java.util.TimerTask;

final class CacheDismissTask extends TimerTask {
	final CacheClearWorker worker;
	CacheDismissTask(CacheClearWorker worker) {
		this.worker = worker;
	}
	public final void run() {
		worker.listener.activity.handler.sendEmptyMessage(5); 
	}
}
