/*
 * On click, opens an AddressEditDialog for the section's address object as it stands, without
 * first copying any form fields into it.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;

final class InfoDialogDisplayClickListener implements View.OnClickListener {
    final MealTimeSection page;

    InfoDialogDisplayClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        new AddressEditDialog(page.activity, page.address).show();
    }
}
