/*
 * Keeps ChooseDateTableActivity's initialized flag in step with the picker panel: the flag is true
 * after the panel is shown and false after it is hidden.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnPickerActionListener;

final class DatePanelListener implements OnPickerActionListener {
    final ChooseDateTableActivity activity;

    DatePanelListener(ChooseDateTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelShow() {
        activity.initialized = true;
    }

    @Override
    public final void onPanelHide() {
        activity.initialized = false;
    }
}
