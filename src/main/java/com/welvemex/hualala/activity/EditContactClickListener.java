/*
 * Opens the contact edit dialog from the pickup contact panel, after loading the section's shared
 * address object with the shop's address and the pickup name and phone currently shown.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;

final class EditContactClickListener implements View.OnClickListener
{
    /**
     * Owning section; its address object is the one handed to the dialog.
     */
    final MealTimeSection section;
    
    EditContactClickListener(final MealTimeSection section) {
        super();
        this.section = section;
    }
    
    @Override
    public final void onClick(final View view) {
        this.section.address.setAddress(this.section.activity.getOrder().getShopInfo().getAddress());
        this.section.address.setUserName(this.section.views.pickupNameText.getText().toString());
        this.section.address.setUserMobile(this.section.views.pickupPhoneText.getText().toString());
        new AddressEditDialog(this.section.activity, this.section.address).show();
    }
}
