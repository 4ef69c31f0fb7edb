/*
 * Drives WebViewActivity's controls from page loads. The refresh button shows the review_un image
 * while a page loads and the review image when it finishes. When a page finishes, the navigation
 * buttons and title bar are updated and message 1 is posted to the activity's handler after 500
 * ms. Every link is opened in the activity's own web view.
 */
package com.welvemex.hualala.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvemex.hualala.resource.R;

final class WebPageClient extends WebViewClient {
    final WebViewActivity activity;

    WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.refreshButton.setImageResource(R.drawable.review);
        activity.updateNavButtons();
        activity.handler.sendEmptyMessageDelayed(1, 500);
        activity.updateTitleBar();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.refreshButton.setImageResource(R.drawable.review_un);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        // Returning true tells WebView that the URL has been handled, so the page is loaded only
        // through webView.loadUrl.
        return true;
    }
}
