/*
 * Dialog button handler that closes the confirmation dialog, then passes the URL captured at
 * construction to MoreActivity.openWebView together with the activity.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class MoreDialogActionListener implements View.OnClickListener {
	final MoreActivity activity;
	final ConfirmDialog2 dialog;
	final String url;

	MoreDialogActionListener(MoreActivity activity, ConfirmDialog2 dialog,
			String url) {
		this.activity = activity;
		this.dialog = dialog;
		this.url = url;
	}

	public final void onClick(View v) {
		dialog.cancel();
		MoreActivity.openWebView(activity, url);
	}
}
