/*
 * On click, cancels the given confirm dialog and finishes the section's activity, in that order,
 * leaving the activity to its normal finish.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class CancelAndFinishClickListener implements View.OnClickListener {
    final MealTimeSection page;
    final ConfirmDialog2 dialog;

    CancelAndFinishClickListener(MealTimeSection page, ConfirmDialog2 dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        page.activity.finish();
    }
}
