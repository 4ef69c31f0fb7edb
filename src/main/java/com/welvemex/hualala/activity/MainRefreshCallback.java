/*
 * Action callback that calls the main activity's openSpotOrder when it is triggered and adds no
 * checks of its own.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.util.MainActionCallback;

final class MainRefreshCallback implements MainActionCallback {
    final MainActivity activity;

    MainRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        this.activity.openSpotOrder();
    }
}
