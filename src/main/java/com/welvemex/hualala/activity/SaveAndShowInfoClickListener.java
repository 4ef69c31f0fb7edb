package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;

final class SaveAndShowInfoClickListener implements View.OnClickListener {
    final MealTimeSection page;

    SaveAndShowInfoClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // The order's status and the typed name and phone are copied into the shared address
        // before the dialog opens.
        page.address.setStatus(page.activity.getOrderInfo().getContactInfo().getStatus());
        page.address.setContactName(page.views.contactNameInput.getText().toString());
        page.address.setContactPhone(page.views.contactPhoneInput.getText().toString());
        new AddressEditDialog(page.activity, page.address).show();
    }
}
