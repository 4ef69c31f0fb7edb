/*
 * Opens ChangeUserAddressActivity from the meal time section's activity when clicked, through a
 * plain explicit intent with no extras and no result request.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

final class ChangeAddressSecondClickListener implements View.OnClickListener {
    final MealTimeSection page;

    ChangeAddressSecondClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(page.activity, ChangeUserAddressActivity.class);
        page.activity.startActivity(intent);
    }
}
