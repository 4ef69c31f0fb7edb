/*
 * Click handler for the cancel button of the history confirmation dialog: it only cancels the
 * dialog and leaves the browse history as it is.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class HistoryBrowseCancelListener implements View.OnClickListener {
    final HistoryBrowseActivity activity;

    final ConfirmDialog2 dialog;

    HistoryBrowseCancelListener(HistoryBrowseActivity activity,
            ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
