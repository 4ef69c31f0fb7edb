/*
 * Shows an AddressEditDialog built from the meal time section's activity and its current address
 * whenever the bound view is clicked.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;

final class InfoDialogLaunchClickListener implements View.OnClickListener {
    final MealTimeSection page;

    InfoDialogLaunchClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View arg0) {
        new AddressEditDialog(page.activity, page.address).show();
    }
}
