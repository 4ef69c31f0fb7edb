/*
 * Runnable that ends the refresh state of the main screen's refresh view, hides the progress bar
 * layout if it is showing, and then calls loadInitialData to load the data again.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView.onRefreshComplete();
        if (this.activity.progressBarLayout.isShown() == true) {
            this.activity.progressBarLayout.setVisibility(View.GONE);
        }
        this.activity.loadInitialData();
    }
}
