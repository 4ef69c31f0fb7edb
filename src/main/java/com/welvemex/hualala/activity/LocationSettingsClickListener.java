/*
 * Dialog button handler that cancels the dialog and then opens the system location-source settings
 * for a result with request code 0, which onActivityResult receives when the user returns.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class LocationSettingsClickListener implements View.OnClickListener {
    final NearShopActivity activity;
    final ConfirmDialog2 dialog;

    LocationSettingsClickListener(NearShopActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        // This action string equals Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivityForResult(intent, 0);
    }
}
