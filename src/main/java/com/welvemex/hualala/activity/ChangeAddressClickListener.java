/*
 * On click, starts ChangeUserAddressActivity from the meal time section's activity using an
 * explicit intent. No extras are added and no result is requested.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

final class ChangeAddressClickListener implements View.OnClickListener {
    final MealTimeSection page;

    ChangeAddressClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(page.activity, ChangeUserAddressActivity.class);
        page.activity.startActivity(intent);
    }
}
