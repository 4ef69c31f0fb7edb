/*
 * Action callback that switches the main screen to tab 1 through the static
 * MainActivity.switchTab.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.util.MainActionCallback;

final class MainShowTabOneCallback implements MainActionCallback {
    final MainActivity activity;

    MainShowTabOneCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MainActivity.switchTab(this.activity, 1);
    }
}
