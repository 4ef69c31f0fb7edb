/*
 * Click handler that finishes the capture activity it was built with.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    FinishClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
