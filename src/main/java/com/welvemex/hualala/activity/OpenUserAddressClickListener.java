/*
 * Opens UserAddressActivity for a result with request code 2 and the extra "comefrom" set to
 * false. The reply arrives in the activity's onActivityResult under that code.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

final class OpenUserAddressClickListener implements View.OnClickListener {
    final MealTimeSection page;

    OpenUserAddressClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(page.activity, UserAddressActivity.class);
        intent.putExtra("comefrom", false);
        page.activity.startActivityForResult(intent, 2);
    }
}
