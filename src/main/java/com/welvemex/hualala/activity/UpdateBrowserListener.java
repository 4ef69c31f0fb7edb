/*
 * Update-dialog button handler that closes the dialog and opens the update URL with an ACTION_VIEW
 * intent, so the system picks an app to show it. If no app can handle that URI, startActivity
 * throws ActivityNotFoundException.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.ui.ConfirmDialog2;

final class UpdateBrowserListener implements View.OnClickListener {
	final MoreActivity activity;
	final ConfirmDialog2 dialog;
	final VersionUpdatesInfo info;
	UpdateBrowserListener(MoreActivity activity, ConfirmDialog2 dialog,
			VersionUpdatesInfo info) {
		this.activity = activity;
		this.dialog = dialog;
		this.info = info;
	}

	public final void onClick(View v) {
		dialog.cancel();
		Uri data = Uri.parse(info.getUrl());
		Intent loginIntent = new Intent(Intent.ACTION_VIEW, data);
		activity.startActivity(loginIntent);
	}
}
