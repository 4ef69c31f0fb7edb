/*
 * Resets the chosen meal time. It unchecks the scheduled-time box, drops both the self-pickup and
 * delivery times, sets the order time to an empty string and restores the default prompt text.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.resource.R;

final class ClearTimeClickListener implements View.OnClickListener {
    final MealTimeSection page;

    ClearTimeClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.views.scheduledTimeCheck.setChecked(false);
        page.selfTakeAwayTime = null;
        page.deliveryTime = null;
        page.activity.getOrder().setOrderTime("");
        page.views.takeoutTimeText.setText(R.string.choose_menu_have_takeout_time_deafult);
    }
}
