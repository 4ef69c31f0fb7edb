/*
 * On confirm, parses the selected hour option to an int and sets it as the minute adapter's slot,
 * then refreshes the minute wheel. Finally it picks the nearest time, depending on whether today
 * is selected. Cancel does nothing.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnPickerActionListener;
import com.welvemex.hualala.util.NumberUtils;

final class WheelConfirmRefreshListener implements OnPickerActionListener {
    final MealTimeSection page;

    WheelConfirmRefreshListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        page.minuteAdapter.setSlot(NumberUtils.toInt((String) page.hourOptions.get(page.hourAdapter.getSelectedItem())));
        page.minuteWheel.refresh(true);
        page.selectNearestTime(page.isTodaySelected(), true);
    }
}
