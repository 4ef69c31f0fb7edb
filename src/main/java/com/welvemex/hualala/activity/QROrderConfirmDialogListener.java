package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog;

/**
 * Buttons of the QR order confirm screen's dialogs: the dialog is always closed, and SUBMIT then
 * goes on to place the order.
 */
final class QROrderConfirmDialogListener implements View.OnClickListener {
    static final int CLOSE = 0;
    static final int SUBMIT = 1;

    final QROrderConfirmActivity activity;
    final ConfirmDialog dialog;
    final int action;

    QROrderConfirmDialogListener(QROrderConfirmActivity activity, ConfirmDialog dialog, int action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        if (action == SUBMIT) {
            activity.confirmOrder();
        }
    }
}
