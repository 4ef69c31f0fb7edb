/*
 * Toggles the camera light from one button; scanMode 1 means the light is off, so a click turns it
 * on, relabels the button and sets scanMode to 0, and otherwise does the reverse.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.camera.CameraManager;

final class CaptureLowToggleListener implements View.OnClickListener {
    final CaptureLowActivity activity;

    CaptureLowToggleListener(CaptureLowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.scanMode == 1) {
            CameraManager.get().openLight();
            activity.lightButton.setText("关闭");
            // scanMode is flipped last so the next click takes the other branch.
            activity.scanMode = 0;
            return;
        }
        CameraManager.get().closeLight();
        activity.lightButton.setText("打开");
        activity.scanMode = 1;
    }
}
