/*
 * On confirm, asks the meal time section to select the nearest minute, passing whether today is
 * selected. Cancel is ignored.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnPickerActionListener;

final class WheelConfirmShowListener implements OnPickerActionListener {
    final MealTimeSection page;

    WheelConfirmShowListener(MealTimeSection page) {
        this.page = page;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        page.selectNearestMinute(page.isTodaySelected(), true);
    }
}
