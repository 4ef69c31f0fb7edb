/*
 * Picker listener that ignores cancel and, on confirm, calls updateDaySelection(true) on the meal
 * time section.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnPickerActionListener;

final class WheelConfirmListener implements OnPickerActionListener {
    final MealTimeSection page;

    WheelConfirmListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        page.updateDaySelection(true);
    }
}
