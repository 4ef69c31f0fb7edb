/*
 * Watches page loads in UserPassWordForgetActivity's web view. When a page starts at exactly the
 * configured forget-end URL, it destroys the web view, tells the activity about the reset through
 * onPasswordReset and closes the activity.
 */
package com.welvemex.hualala.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvemex.hualala.util.ServerConfig;

final class ForgetPasswordWebViewClient extends WebViewClient {
    final UserPassWordForgetActivity activity;

    ForgetPasswordWebViewClient(UserPassWordForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url.equals(ServerConfig.getForgetEndUrl())) {
            activity.treatyWebView.destroy();
            activity.onPasswordReset();
            activity.finish();
        }
    }
}
