/*
 * Confirms the wheel picker choice. It joins the day label, hour tag and minute label into one
 * time string, stores it on the order and in the section, and then closes the picker.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class ConfirmTimeClickListener implements View.OnClickListener {
    final MealTimeSection page;

    ConfirmTimeClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page.timeParts != null && page.timeParts.length > 0) {
            String dateTimeText = page.timeParts[page.dayAdapter.getSelectedItem()]
                    + page.hourAdapter.getSelectedTag() + page.minuteAdapter.getSelectedLabel();
            page.activity.getOrder().setOrderTime(dateTimeText);
            page.setDeliveryTimeText(dateTimeText);
            if (page.fillEaterInfo())
                page.selfTakeAwayTime = dateTimeText;
            else
                page.deliveryTime = dateTimeText;
        }
        // The picker is cleaned up and dismissed even when timeParts is null or empty and no time
        // was stored.
        page.dialog.cleanUp();
        page.dialog.dismiss();
    }
}
