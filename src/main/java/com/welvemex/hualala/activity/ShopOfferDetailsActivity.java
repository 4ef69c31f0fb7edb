/*
 * Displays a shop's offer page in a web view: the shopId from the intent is turned into a URL by
 * ServerConfig, the page loads with an extended user agent, and the title bar's left button closes
 * the screen. A loading dialog is shown first in onCreate, and the handler and web view client are
 * each created with this activity.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.HualalaWebView;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ServerConfig;

public class ShopOfferDetailsActivity extends BaseActivity implements View.OnClickListener
{

    HualalaWebView webView;
    private TitleBarView titleBar7;
    private String shopUrl;
    private String shopId;
    protected LoadingDialog loadingDialog;

    public Handler handler = new ShopOfferHandler(this);
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.RelativeLayoutBack:
                this.finish();
                break;
            default:
                break;
        }
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_offer_details);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        shopId = getIntent().getStringExtra("shopId");
        shopUrl = ServerConfig.getShopDetailUrl(shopId);
        titleBar7  =  (TitleBarView) findViewById(R.id.TitleBar);
        titleBar7.getLeftButton().setOnClickListener(this);
        webView = (HualalaWebView) findViewById(R.id.wv_shop_offer_details);
        titleBar7.setTitle("优惠详情");
        titleBar7.setRightVisible(false);
        titleBar7.apply();

        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
        // network only when no copy is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式

        webView.getSettings().setSupportZoom(false); // 不支持缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);

        // The value from ServerConfig is appended to the default user agent rather than replacing
        // it.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + ServerConfig.getUserAgent());
        webView.loadUrl(shopUrl);
        webView.setWebViewClient(new ShopOfferWebViewClient(this));

        Log.d("webViewUrl", "webViewUrl" + shopUrl);
    }
}
