/*
 * Keeps the hour adapter's selected item in step with the second wheel, so the confirm step reads
 * the current hour index.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnWheelChangedListener;

final class SecondWheelListener implements OnWheelChangedListener {
    final MealTimeSection page;

    SecondWheelListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onWheelChanged(int selectedIndex) {
        page.hourAdapter.setSelectedItem(selectedIndex);
    }
}
