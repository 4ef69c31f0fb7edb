package com.welvemex.hualala.activity;

import java.util.Timer;

final class CacheClearWorker implements Runnable {
	final CacheClearListener listener;
	CacheClearWorker(CacheClearListener listener) {
		this.listener = listener;
	}
	public final void run() {
		listener.activity.clearCache();
		listener.activity.isProcessing = true;
        (new Timer()).schedule(new CacheSuccessTask(this), 100);
        (new Timer()).schedule(new CacheDismissTask(this), 500);
	}
	 
	 
}
