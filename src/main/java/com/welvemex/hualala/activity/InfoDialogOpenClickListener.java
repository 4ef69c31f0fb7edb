/*
 * Click handler that creates and shows an AddressEditDialog for the section's current address,
 * leaving that address unchanged before the dialog opens.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;

final class InfoDialogOpenClickListener implements View.OnClickListener {
    final MealTimeSection page;

    InfoDialogOpenClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        new AddressEditDialog(page.activity, page.address).show();
    }
}
