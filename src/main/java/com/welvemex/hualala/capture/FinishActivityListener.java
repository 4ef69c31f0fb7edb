/*
 * Finishes the given activity on each way it is triggered: a dialog cancel, a click on any dialog
 * button, or being run as a Runnable, which is how InactivityTimer schedules it.
 */
package com.welvemex.hualala.capture;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish the activity.
 */
public final class FinishActivityListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {

	private final Activity activity;

	public FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
