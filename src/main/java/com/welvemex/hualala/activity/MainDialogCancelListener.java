/*
 * Click handler that cancels the confirmation dialog it was given and does nothing else; the main
 * activity reference is only stored.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class MainDialogCancelListener implements View.OnClickListener {
    final MainActivity activity;

    final ConfirmDialog2 dialog;

    MainDialogCancelListener(MainActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
