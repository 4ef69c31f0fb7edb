/*
 * Update-dialog button handler that closes the dialog, parses the update URL and starts an
 * ApkDownloader on it. The downloader is kept in the activity's cardPackageHelper field.
 */
package com.welvemex.hualala.activity;

import android.net.Uri;
import android.view.View;

import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.util.ApkDownloader;

final class MainUpdateDownloadListener implements View.OnClickListener {
	final MainActivity activity;
	final ConfirmDialog2 dialog;
	final VersionUpdatesInfo info;
	MainUpdateDownloadListener(MainActivity activity, ConfirmDialog2 dialog,
			VersionUpdatesInfo info) {
		this.activity = activity;
		this.dialog = dialog;
		this.info = info;
	}
	public final void onClick(View v) {
		dialog.cancel();
		Uri data = Uri.parse(info.getUrl());
		if (data != null) {
			// A new downloader replaces whatever was stored in this field before.
			activity.cardPackageHelper = new ApkDownloader(activity);
			activity.cardPackageHelper.download(data);
		}
	}
}
