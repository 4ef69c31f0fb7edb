/*
 * WebView client for the voucher details screen. Every finished page posts message 1 to the
 * activity handler 500 ms later, and every link is loaded in the activity's own webView.
 */
package com.welvemex.hualala.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShopVoucherWebViewClient extends WebViewClient
{
  final ShopVoucherDetailsActivity activity;

  ShopVoucherWebViewClient(ShopVoucherDetailsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    this.activity.handler.sendEmptyMessageDelayed(1, 500L);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    this.activity.webView.loadUrl(url);
    // Returning true tells the WebView the URL was handled, since loadUrl above has already
    // started it.
    return true;
  }
}
