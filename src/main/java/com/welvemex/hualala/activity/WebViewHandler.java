/*
 * Cancels WebViewActivity's loading dialog when message 1 arrives; WebPageClient posts that
 * message 500 ms after a page finishes. Any other message code is ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class WebViewHandler extends Handler {
    final WebViewActivity activity;

    WebViewHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.cancel();
                }
                break;
        }
    }
}
