/*
 * Handles a ConfirmDialog2 button click on the order confirmation screen. The dialog is cancelled
 * first, then the button type fixed at construction picks the follow-up. 20000 clears the order
 * key and submits again. 20001, 20002, 20006 and 20007 close the activity. 20003 and 20009 go to
 * main. Other types only cancel.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class DialogButtonListener implements View.OnClickListener {
	final OrderConfirmationActivity activity;
	final ConfirmDialog2 dialog;
	final int buttonType;

	DialogButtonListener(OrderConfirmationActivity activity, ConfirmDialog2 dialog, int buttonType) {
		this.activity = activity;
		this.dialog = dialog;
		this.buttonType = buttonType;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();

		switch (buttonType) {
			case 20000:
				activity.order.setOrderKey(null);
				activity.submitOrder();
				break;

			case 20001:
				activity.closeActivity();
				break;

			case 20002:
				activity.closeActivity();
				break;

			case 20003:
				activity.gotoMain();
				break;

			case 20006:
				activity.closeActivity();
				break;

			case 20007:
				activity.closeActivity();
				break;

			case 20009:
				activity.gotoMain();
				break;

			default:
				break;
		}
	}
}
