/*
 * Keeps the minute adapter's selected item in step with the third wheel, so the confirm step reads
 * the current minute label.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnWheelChangedListener;

final class ThirdWheelListener implements OnWheelChangedListener {
    final MealTimeSection page;

    ThirdWheelListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onWheelChanged(int selectedIndex) {
        page.minuteAdapter.setSelectedItem(selectedIndex);
    }
}
