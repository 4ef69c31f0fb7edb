/*
 * Opens a freshly created picker dialog when none is showing, stores it as the owner's dialog, and
 * sets its window gravity after showing it.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class ShowPickerClickListener implements View.OnClickListener {
    final DiscountSection owner;

    ShowPickerClickListener(DiscountSection discountSection) {
        owner = discountSection;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.isDialogShowing()) {
            owner.dialog = owner.promotionPicker.createDialog();
            owner.dialog.show();
            owner.dialog.getWindow().setGravity(80);
        }
    }
}
