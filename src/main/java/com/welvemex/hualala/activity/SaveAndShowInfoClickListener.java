/*
 * Copies three values into the section's address: the order's user sex, converted by
 * NumberUtils.toInt, and the contact name and phone typed in the form. It then opens
 * AddressEditDialog on that address, so the dialog starts from the current form values.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;
import com.welvemex.hualala.util.NumberUtils;

final class SaveAndShowInfoClickListener implements View.OnClickListener {
    final MealTimeSection page;

    SaveAndShowInfoClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.address.setUserSex(NumberUtils.toInt(page.activity.getOrder().getUserSex()));
        page.address.setUserName(page.views.contactNameInput.getText().toString());
        page.address.setUserMobile(page.views.contactPhoneInput.getText().toString());
        new AddressEditDialog(page.activity, page.address).show();
    }
}
