/*
 * Click listener whose only action is cancelling the ConfirmDialog2 passed to its constructor,
 * leaving More screen state as it was.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class MoreDialogCancelListenerThree implements View.OnClickListener {
	final MoreActivity activity;
	final ConfirmDialog2 dialog;

	MoreDialogCancelListenerThree(MoreActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.cancel();
	}
}
