/*
 * Click handler for the update dialog's confirm button: it cancels the dialog, parses the update's
 * download URL, and starts an ApkDownloader for it. The downloader is kept in the main activity's
 * cardPackageHelper field.
 */
package com.welvemex.hualala.activity;

import android.net.Uri;
import android.view.View;

import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.util.ApkDownloader;

final class MainUpdateConfirmListener implements View.OnClickListener {
    final MainActivity activity;

    final ConfirmDialog2 dialog;

    final VersionUpdatesInfo info;

    MainUpdateConfirmListener(MainActivity activity, ConfirmDialog2 dialog,
            VersionUpdatesInfo info) {
        this.activity = activity;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Uri uri = Uri.parse(this.info.getDownloadUrl());
        if (uri != null) {
            // Each confirm creates a new downloader, which replaces any earlier one held in the
            // field.
            this.activity.cardPackageHelper = new ApkDownloader(this.activity);
            this.activity.cardPackageHelper.download(uri);
        }
    }
}
