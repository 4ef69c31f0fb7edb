/*
 * Switches to a scheduled time: it checks scheduledTimeCheck, unchecks asapCheck, and then shows
 * the time picker.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class SelectAsapClickListener implements View.OnClickListener {
    final MealTimeSection page;

    SelectAsapClickListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.views.scheduledTimeCheck.setChecked(true);
        page.views.asapCheck.setChecked(false);
        page.showPicker();
    }
}
