/*
 * Copies each party-size wheel index into tableAdapter, which the confirm handler reads and turns
 * into a person count.
 */
package com.welvemex.hualala.ui;

import com.welvemex.hualala.ui.widget.OnWheelChangedListener;

final class TableWheelSelectListener implements OnWheelChangedListener {
    final OrderTimeSelector outer;

    TableWheelSelectListener(OrderTimeSelector outer) {
        this.outer = outer;
    }

    @Override
    public final void onItemSelected(int newIndex) {
        outer.tableAdapter.setSelectedItem(newIndex);
    }
}
