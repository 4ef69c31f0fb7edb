/*
 * Click handler for the confirm button of the history confirmation dialog: it cancels the dialog
 * and then asks the history browse activity to clear its history.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class HistoryBrowseConfirmListener implements View.OnClickListener {
    final HistoryBrowseActivity activity;

    final ConfirmDialog2 dialog;

    HistoryBrowseConfirmListener(HistoryBrowseActivity activity,
            ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so it is gone before the clearing runs.
        dialog.cancel();
        this.activity.clearHistory();
    }
}
