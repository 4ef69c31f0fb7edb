/*
 * Click handler that closes the low-API capture screen by finishing the activity it was built
 * with, whatever view was clicked.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class CaptureLowCloseListener implements View.OnClickListener {
    final CaptureLowActivity activity;

    CaptureLowCloseListener(CaptureLowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
