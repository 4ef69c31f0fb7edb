/*
 * When the day wheel settles, this refreshes the promotion line and sets past-slot strike-through
 * for the chosen day. It then snaps the selection to the nearest available day.
 */
package com.welvemex.hualala.ui;

import com.welvemex.hualala.ui.widget.OnPickerActionListener;

final class DayWheelScrollListener implements OnPickerActionListener {
    final OrderTimeSelector outer;

    DayWheelScrollListener(OrderTimeSelector outer) {
        this.outer = outer;
    }

    @Override
    public final void onScrollStart() {
    }

    @Override
    public final void onScrollEnd() {
        outer.updatePromotionView(outer.views);
        outer.updateTodayState(outer.dayAdapter.getSelectedItem(), true);
        outer.applySelection(true);
    }
}
