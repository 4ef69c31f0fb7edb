/*
 * Copies only the order's user sex, converted by NumberUtils.toInt, into the section's address and
 * then opens AddressEditDialog. The name and phone in the address are left as they were.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;
import com.welvemex.hualala.util.NumberUtils;

final class SaveStatusAndOpenInfoClickListener implements View.OnClickListener {
    final MealTimeSection page;

    SaveStatusAndOpenInfoClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.address.setUserSex(NumberUtils.toInt(page.activity.getOrder().getUserSex()));
        new AddressEditDialog(page.activity, page.address).show();
    }
}
