/*
 * Click handler for a NearShopActivity confirmation dialog that only cancels the given
 * ConfirmDialog2 and starts nothing else, unlike the location-settings button.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class CancelDialogClickListener implements View.OnClickListener {
    final NearShopActivity activity;
    final ConfirmDialog2 dialog;

    CancelDialogClickListener(NearShopActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
