/*
 * Handles a click in a ConfirmDialog shown over QROrderConfirmActivity: it starts a QR capture
 * screen for a result, then cancels the dialog.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog;

final class CaptureLaunchClickListener implements View.OnClickListener {
    final QROrderConfirmActivity activity;
    final ConfirmDialog dialog;

    CaptureLaunchClickListener(QROrderConfirmActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Devices below API level 14 get CaptureLowActivity and newer ones get CaptureActivity.
        // Both are started with request code 1, so the result comes back under the same code
        // either way.
        if (Build.VERSION.SDK_INT < 14) {
            Intent intent = new Intent(activity, CaptureLowActivity.class);
            activity.startActivityForResult(intent, 1);
        }
        else {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, 1);
        }
        dialog.cancel();
    }
}
