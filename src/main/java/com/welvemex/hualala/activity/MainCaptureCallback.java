/*
 * Action callback that opens a capture screen for a result with request code 10, choosing the
 * activity class by platform version.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Build;

import com.welvemex.hualala.util.MainActionCallback;

final class MainCaptureCallback implements MainActionCallback {
    final MainActivity activity;

    MainCaptureCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // API levels below 14 get CaptureLowActivity and 14 or above get CaptureActivity; both use
        // request code 10, so the main screen handles their results in one place.
        if (currentapiVersion < 14) {
            Intent intent = new Intent(this.activity, CaptureLowActivity.class);
            this.activity.startActivityForResult(intent, 10);
        } else {
            Intent intent = new Intent(this.activity, CaptureActivity.class);
            this.activity.startActivityForResult(intent, 10);
        }
    }
}
