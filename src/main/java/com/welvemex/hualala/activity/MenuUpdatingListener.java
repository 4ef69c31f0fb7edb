/*
 * Cancels the "menu is updating" notice first and then finishes the menu activity that showed it,
 * so one tap closes both the dialog and the page.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.MessageDialog;

/**
 * "菜单正在更新中"提示框的确定按钮：关闭提示并退出点菜页。
 */
final class MenuUpdatingListener implements View.OnClickListener {
	final ChooseMenuActivity activity;
	final MessageDialog dialog;

	MenuUpdatingListener(ChooseMenuActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
		activity.finish();
	}
}
