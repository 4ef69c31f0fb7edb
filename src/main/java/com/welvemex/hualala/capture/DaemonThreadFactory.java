/*
 * Creates daemon threads, which do not keep the process alive; InactivityTimer builds its
 * scheduler with this factory.
 */
package com.welvemex.hualala.capture;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	}
}
