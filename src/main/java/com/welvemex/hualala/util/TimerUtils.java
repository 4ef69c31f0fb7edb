package com.welvemex.hualala.util;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerUtils {

	private TimerUtils() {
	}

	/**
	 * Runs task once after delay ms on a new Timer thread, and ends that thread after the run,
	 * also when the task throws.
	 */
	public static void scheduleOnce(final TimerTask task, long delay) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, delay);
	}
}
