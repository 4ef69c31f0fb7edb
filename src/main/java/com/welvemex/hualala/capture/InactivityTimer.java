/*
 * Closes an activity after five minutes with no call to onActivity; the constructor starts the
 * first countdown. Each onActivity call cancels the pending FinishActivityListener task and
 * schedules a new one, so only one is pending at a time. shutdown cancels the pending task and
 * stops the single daemon scheduler thread.
 */
package com.welvemex.hualala.capture;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 */
public final class InactivityTimer {

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture = null;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public final void onActivity() {
		cancel();
		inactivityFuture = executor.schedule(new FinishActivityListener(activity), 5 * 60, TimeUnit.SECONDS);
	}

	private void cancel() {
		if (inactivityFuture != null) {
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public final void shutdown() {
		cancel();
		executor.shutdown();
	}

}
