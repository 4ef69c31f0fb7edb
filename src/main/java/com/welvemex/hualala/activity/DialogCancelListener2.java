/*
 * OK listener for the empty-menu dialog from checkMenuData: it cancels the dialog, then finishes
 * the controller's activity and leaves the menu screen.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class DialogCancelListener2 implements View.OnClickListener {
	final ConfirmDialog2 cd;
	final ChooseMenuRightPartController controller;

	DialogCancelListener2(ChooseMenuRightPartController controller,
			ConfirmDialog2 cd) {
		this.controller = controller;
		this.cd = cd;
	}

	@Override
	public final void onClick(View view) {
		cd.cancel();
		controller.activity.finish();
	}

}
