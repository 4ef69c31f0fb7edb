/*
 * Button handler that cancels its confirm dialog and then finishes the meal time section's
 * activity, so the dialog goes before the screen closes.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class CancelAndExitClickListener implements View.OnClickListener {
    final MealTimeSection page;
    final ConfirmDialog2 dialog;

    CancelAndExitClickListener(MealTimeSection page, ConfirmDialog2 dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        page.activity.finish();
    }
}
