/*
 * Copies each new day-wheel index into dayAdapter, whose selected item the selector reads for
 * promotions and strike-through.
 */
package com.welvemex.hualala.ui;

import com.welvemex.hualala.ui.widget.OnWheelChangedListener;

final class DayWheelSelectListener implements OnWheelChangedListener {
    final OrderTimeSelector outer;

    DayWheelSelectListener(OrderTimeSelector outer) {
        this.outer = outer;
    }

    @Override
    public final void onItemSelected(int newIndex) {
        outer.dayAdapter.setSelectedItem(newIndex);
    }
}
