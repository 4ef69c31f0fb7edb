/*
 * Scan callback for ShopMainActivity that sets qrContent to "0" and then starts a QR capture
 * screen for a result with request code 10.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Build;

import com.welvemex.hualala.util.MainActionCallback;

final class ShopMainScanOffListener implements MainActionCallback {
    final ShopMainActivity activity;
    
    ShopMainScanOffListener(ShopMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onScanStart() {
        activity.qrContent = "0";
        // Devices below Ice Cream Sandwich (API 14) get CaptureLowActivity, and newer ones get
        // CaptureActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Intent intent = new Intent(activity, CaptureLowActivity.class);
            activity.startActivityForResult(intent, 10);
        }
        else {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, 10);
        }
    }
}
