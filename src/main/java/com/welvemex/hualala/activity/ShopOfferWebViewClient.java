/*
 * Web view client for the offer-details screen. A finished page posts message 1 to the screen's
 * handler after 500 ms, which closes the loading dialog. Every link loads in the same web view,
 * and returning true skips the default handling.
 */
package com.welvemex.hualala.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShopOfferWebViewClient extends WebViewClient {
	final ShopOfferDetailsActivity activity;

	ShopOfferWebViewClient(ShopOfferDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView paramWebView, String paramString) {
		activity.handler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		activity.webView.loadUrl(paramString);
		return true;
	}
}
