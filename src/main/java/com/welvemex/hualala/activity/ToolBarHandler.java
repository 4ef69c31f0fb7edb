package com.welvemex.hualala.activity;

import android.os.Handler;

/**
 * Handler of the tab host. The tab host posts it no message, so it has no message handling.
 */
final class ToolBarHandler extends Handler {

    final ToolBarActivity activity;

    ToolBarHandler(ToolBarActivity activity) {
        this.activity = activity;
    }
}
