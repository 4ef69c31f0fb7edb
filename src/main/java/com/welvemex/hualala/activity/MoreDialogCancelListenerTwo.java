/*
 * Dismisses the supplied confirmation dialog on click and performs no other action on the More
 * activity or its settings.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class MoreDialogCancelListenerTwo implements View.OnClickListener {
	final MoreActivity activity;
	final ConfirmDialog2 dialog;

	MoreDialogCancelListenerTwo(MoreActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.cancel();
	}
}
