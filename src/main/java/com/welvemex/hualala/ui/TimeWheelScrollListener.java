/*
 * When the time wheel settles, refreshes the promotion for the new slot, then redraws the time
 * wheel and, for the first day, scrolls to the nearest bookable slot.
 */
package com.welvemex.hualala.ui;

import com.welvemex.hualala.ui.widget.OnPickerActionListener;

final class TimeWheelScrollListener implements OnPickerActionListener {
    final OrderTimeSelector outer;

    TimeWheelScrollListener(OrderTimeSelector outer) {
        this.outer = outer;
    }

    @Override
    public final void onScrollStart() {
    }

    @Override
    public final void onScrollEnd() {
        outer.updatePromotionView(outer.views);
        outer.updateTimeWheel(true);
    }
}
