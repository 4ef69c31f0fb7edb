/*
 * Click handler that switches the camera light on the capture screen, using the activity's
 * scanIndex field as the light state.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class CaptureToggleListener implements View.OnClickListener {
    final CaptureActivity activity;

    CaptureToggleListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // scanIndex 1 means the light is off: turn it on, relabel the button, and store 0 so the
        // next click takes the else branch.
        if (this.activity.scanIndex == 1) {
            this.activity. cameraManager.openLight();
            this.activity. lightButton.setText("关闭");
            this.activity. scanIndex = 0;
        } else {
        	this.activity.cameraManager.closeLight();
        	this.activity.lightButton.setText("打开");
        	this.activity.scanIndex = 1;
        }
    }
}
