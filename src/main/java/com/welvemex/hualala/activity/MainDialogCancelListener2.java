/*
 * Button click handler that cancels the confirmation dialog it was built with. No other activity
 * state changes on this click.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class MainDialogCancelListener2 implements View.OnClickListener{
	final MainActivity activity;
	final ConfirmDialog2 dialog;
	MainDialogCancelListener2(MainActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.cancel();
	}
}
