/*
 * Before showing AddressEditDialog, sets the address's sex from the order's user sex, converted by
 * NumberUtils.toInt. The address's other fields are not touched.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.AddressEditDialog;
import com.welvemex.hualala.util.NumberUtils;

final class SaveStatusAndShowInfoClickListener implements View.OnClickListener {
    final MealTimeSection page;

    SaveStatusAndShowInfoClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.address.setUserSex(NumberUtils.toInt(page.activity.getOrder().getUserSex()));
        new AddressEditDialog(page.activity, page.address).show();
    }
}
