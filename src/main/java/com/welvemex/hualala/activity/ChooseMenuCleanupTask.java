/*
 * Empties the menu adapter, redraws the menu view, and then cancels any showing loading view.
 */
package com.welvemex.hualala.activity;

final class ChooseMenuCleanupTask implements Runnable {
	ChooseMenuCleanupTask(ChooseMenuActivityV2new activity)
	{
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.menuAdapter.clear();
		activity.menuView.refresh();
		if (activity.loadingView != null)
			activity.loadingView.cancel();
	}
	final ChooseMenuActivityV2new activity;
}
