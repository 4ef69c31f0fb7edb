/*
 * Opens the user address list for a result when the filled delivery address panel is tapped,
 * passing a false comefrom extra and request code 2.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

final class SelectAddressClickListener implements View.OnClickListener
{
    final MealTimeSection section;
    
    SelectAddressClickListener(final MealTimeSection section) {
        super();
        this.section = section;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent();
        intent.setClass(this.section.activity, UserAddressActivity.class);
        intent.putExtra("comefrom", false);
        this.section.activity.startActivityForResult(intent, 2);
    }
}
