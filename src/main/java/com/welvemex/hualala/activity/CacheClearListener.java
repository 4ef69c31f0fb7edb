/*
 * Starts cache clearing when the user confirms: it closes the dialog, resets the shared
 * cacheCleared flag, schedules the loading-dialog message, and runs the clearing on a new thread.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

import java.util.Timer;

final class CacheClearListener implements View.OnClickListener {
	final MoreActivity activity;
	final ConfirmDialog2 dialog;
	private static final Timer TIMER = new Timer(true);
	CacheClearListener(MoreActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.cancel();
       activity.cacheCleared = false;
       // If clearing finishes within these 2000 ms, cacheCleared is already true and the loading
       // dialog is skipped.
       TIMER.schedule(new CacheDialogShowTask(this), 2000);
		(new Thread(new CacheClearWorker(this))).start();
	}
	 
	 
}
