/*
 * On each tab switch, reads the tab host's current index and passes it to highlightTab; the tabId
 * argument is not used.
 */
package com.welvemex.hualala.activity;

import android.widget.TabHost;

/**
 * Moves the underline to the tab just chosen.
 */
final class ToolBarTabChangeListener implements TabHost.OnTabChangeListener {

    final ToolBarActivity activity;

    ToolBarTabChangeListener(ToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.highlightTab(activity.tabHost.getCurrentTab());
    }
}
