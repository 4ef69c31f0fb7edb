/*
 * Clears the cache on a background thread and sets cacheCleared. A private timer then posts the
 * success message after 100 ms and the dismiss message after 500 ms.
 */
package com.welvemex.hualala.activity;

import java.util.Timer;
import java.util.TimerTask;

final class CacheClearWorker implements Runnable {
	final CacheClearListener listener;
	CacheClearWorker(CacheClearListener listener) {
		this.listener = listener;
	}
	public final void run() {
		listener.activity.clearCache();
		listener.activity.cacheCleared = true;
        // This timer is not a daemon timer, so the 500 ms task cancels it once it has dismissed
        // the dialog.
        final Timer timer = new Timer();
        timer.schedule(new CacheSuccessTask(this), 100);
        final TimerTask dismissTask = new CacheDismissTask(this);
        timer.schedule(new TimerTask() {
            public void run() {
                dismissTask.run();
                timer.cancel();
            }
        }, 500);
	}
	 
	 
}
