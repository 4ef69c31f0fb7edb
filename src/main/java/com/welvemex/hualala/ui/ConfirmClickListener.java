/*
 * Confirm-button handler. It rebuilds the date as baseDate plus the day wheel's offset and takes
 * the time adapter's slot, then writes both into the order. It then stores the party size,
 * notifies, and dismisses the dialog.
 */
package com.welvemex.hualala.ui;

import android.view.View;

import com.welvemex.hualala.util.CalendarUtil;

import java.util.Calendar;

final class ConfirmClickListener implements View.OnClickListener {
    final OrderTimeSelector outer;

    ConfirmClickListener(OrderTimeSelector outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        outer.selectedDate = CalendarUtil.toCalendarOrNow(outer.baseDate);
        outer.selectedDate.add(Calendar.DATE, outer.dayWheel.getCurrentItem());
        outer.selectedRule = outer.timeAdapter.getSelectedTimeRule();
        outer.commitOrderTime();
        // The wheel index is zero-based, so index 3 becomes person "4".
        outer.order.setPerson("" + (outer.tableAdapter.getSelectedItem() + 1));
        outer.dialog.onConfirmed();

        if (outer.listener != null) {
            outer.listener.onConfirm();
        }

        outer.dialog.dismiss();
    }
}
