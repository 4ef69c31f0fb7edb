/*
 * Click handler for the exit confirmation on the main screen: it cancels the dialog, calls
 * MainActivity.exitApplication, and then resets ServerConfig.initialDataLoaded to false.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.util.ServerConfig;

final class MainLogoutConfirmListener implements View.OnClickListener {
    final MainActivity activity;

    final ConfirmDialog2 dialog;

    MainLogoutConfirmListener(MainActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        MainActivity.exitApplication();
        ServerConfig.initialDataLoaded = false;
    }
}
