/*
 * Receives wheel position changes for ChooseDateTableActivity and reads its initialized flag, but
 * changes no state and calls nothing further.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnWheelChangedListener;

final class DateSelectionListener implements OnWheelChangedListener {
    final ChooseDateTableActivity activity;

    DateSelectionListener(ChooseDateTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionChanged(int position) {
        boolean shown = activity.initialized;
    }
}
