/*
 * When clicked, builds a new AddressEditDialog with the section's activity and address object,
 * then shows it right away.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;

final class InfoDialogShowClickListener implements View.OnClickListener {
    final MealTimeSection page;

    InfoDialogShowClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        new AddressEditDialog(page.activity, page.address).show();
    }
}
