package com.welvemex.hualala.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread 30 seconds after the table's order was asked for; message 12 makes
 * the handler close the waiting dialog and ask for a new scan.
 */
final class QRTimeoutTask extends TimerTask {
	final ChooseQRActivity activity;

	QRTimeoutTask(ChooseQRActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(12);
	}
}
