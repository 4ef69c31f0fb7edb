/*
 * Action callback that switches the main screen to tab 4 through the static
 * MainActivity.switchTab.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.util.MainActionCallback;

final class MainShowTabFourCallback implements MainActionCallback {
    final MainActivity activity;

    MainShowTabFourCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MainActivity.switchTab(this.activity, 4);
    }
}
