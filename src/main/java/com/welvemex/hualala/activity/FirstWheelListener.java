/*
 * Keeps the day adapter's selected item in step with the first wheel, so ConfirmTimeClickListener
 * reads the current day index.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnWheelChangedListener;

final class FirstWheelListener implements OnWheelChangedListener {
    final MealTimeSection page;

    FirstWheelListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onWheelChanged(int selectedIndex) {
        page.dayAdapter.setSelectedItem(selectedIndex);
    }
}
