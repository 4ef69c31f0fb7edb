/*
 * Click handler for a confirm dialog button. It cancels the dialog first, then finishes the
 * activity held by the meal time section.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class CancelAndCloseClickListener implements View.OnClickListener {
    final MealTimeSection page;
    final ConfirmDialog2 dialog;

    CancelAndCloseClickListener(MealTimeSection page, ConfirmDialog2 dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        page.activity.finish();
    }
}
