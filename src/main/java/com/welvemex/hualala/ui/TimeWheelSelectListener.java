/*
 * Copies each time-wheel index into timeAdapter, whose selected slot drives promotion lookup,
 * confirmation and the closest-slot search.
 */
package com.welvemex.hualala.ui;

import com.welvemex.hualala.ui.widget.OnWheelChangedListener;

final class TimeWheelSelectListener implements OnWheelChangedListener {
    final OrderTimeSelector outer;

    TimeWheelSelectListener(OrderTimeSelector outer) {
        this.outer = outer;
    }

    @Override
    public final void onItemSelected(int newIndex) {
        outer.timeAdapter.setSelectedItem(newIndex);
    }
}
