package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.MessageDialog;

/**
 * OK on the server's tip dialog. The mode is the tip's erroFlag: 1 (the meal time no longer
 * works) goes back to choosing the date and time, 2 (the shop takes no order now) goes back to
 * the shop page; any other flag only closes the dialog.
 */
final class TimeDialogListener implements View.OnClickListener {

	final OrderConfirmationInfoActivity activity;
	final MessageDialog dialog;
	final int mode;

	TimeDialogListener(OrderConfirmationInfoActivity activity, MessageDialog dialog, int mode) {
		this.activity = activity;
		this.dialog = dialog;
		this.mode = mode;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
		switch (mode) {
		case 1:
			activity.goToChooseDateTable();
			break;
		case 2:
			activity.backToShopMain();
			break;
		default:
			break;
		}
	}
}
