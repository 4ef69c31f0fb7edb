/*
 * Screen that shows a web page in a HualalaWebView with back, forward and refresh buttons.
 * onCreate chooses the URL from the intent's webViewType: types 0 and 1 use "webViewUrl", type 2
 * builds a shop page from "shopId", and type 3 builds a voucher page from the "itemIfo" extra. The
 * title bar shows the page title. For voucher pages whose code is "1", it also shows a button. The
 * RelativeLayoutNext case uses the voucher's group ID to open OtherShopActivity.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welvemex.hualala.bean.UserCenterShopVoucherItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.HualalaWebView;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

public class WebViewActivity extends BaseActivity  implements View.OnClickListener{
	WebView webView;
	private ImageView backButton;
	private ImageView nextButton;
	ImageView refreshButton;
	protected LoadingDialog loadingDialog;
	//0、1:webViewUrl  2:shopId  3:itemIfo
	private int webViewType;
	private String url;
	private String shopId;
	private String voucherCode;
	private UserCenterShopVoucherItemInfo voucherItem;
	public Handler handler = new WebViewHandler(this);
	
	/**
	 * Each icon switches to its disabled version when the WebView history has no page in that
	 * direction.
	 */
	public final void updateNavButtons() {
		this.backButton.setImageResource(this.webView.canGoBack() ? R.drawable.back : R.drawable.back_un);
		this.nextButton.setImageResource(this.webView.canGoForward() ? R.drawable.next : R.drawable.next_un);
	}

	/**
	 * The "去使用" button appears only for type 3 with voucherCode "1". Every other case hides it,
	 * and update applies the change to the title bar.
	 */
	public final void updateTitleBar() {
		titleBar.setTitle(this.webView.getTitle());
		if(3 == webViewType&&"1".equals(voucherCode)){
			titleBar.setButtonVisible(true);
			titleBar.setButtonText("去使用");
		}else{
			titleBar.setButtonVisible(false);
		}
		titleBar.update();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Back and forward move only within the page history. When there is nowhere to go,
			// they show a toast instead of leaving the screen.
			case R.id.btn_back:
				if(this.webView.canGoBack()){
					this.webView.goBack();
				}else{
					ToastUtils.show("客官~不能再后退啦");
				}
				break;
			case R.id.btn_next:
				if(this.webView.canGoForward()){
					this.webView.goForward();
				}else{
					ToastUtils.show("客官~不能再前进啦");
				}

				break;
			case R.id.btn_refresh:
				if(this.loadingDialog!=null){
					this.loadingDialog.show();
				}
				this.webView.reload();
				break;
			// Clears the page history before finishing the screen.
			case R.id.RelativeLayoutBack:
				this.webView.clearHistory();
				finish();
				break;
			// voucherItem is assigned only when webViewType is 3. A group ID of "0" sets
			// ServerConfig.hasGroupId to false and opens OtherShopActivity without extras. Any
			// other ID sets it to true and passes the ID as "groupID".
			case R.id.RelativeLayoutNext:
				if(voucherItem.getGroupID().equals("0")){
					ServerConfig.hasGroupId=false;
					Intent intent=new Intent();
					intent.setClass(WebViewActivity.this, OtherShopActivity.class);
					startActivity(intent);
				}else{
					ServerConfig.hasGroupId=true;
					Intent intent=new Intent();
					intent.putExtra("groupID", voucherItem.getGroupID());
					intent.setClass(WebViewActivity.this, OtherShopActivity.class);
					startActivity(intent);
				}

				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		loadingDialog=new LoadingDialog(this);
		loadingDialog.show();
		this.initTitleBar();
		this.webView = ((HualalaWebView)findViewById(R.id.wv_details));
		this.backButton = ((ImageView)findViewById(R.id.btn_back));
		this.backButton.setOnClickListener(this);
		this.nextButton = ((ImageView)findViewById(R.id.btn_next));
		this.nextButton.setOnClickListener(this);
		this.refreshButton = ((ImageView)findViewById(R.id.btn_refresh));
		this.refreshButton.setOnClickListener(this);
		Intent intent = getIntent();
		webViewType = intent.getIntExtra("webViewType", 0);
		if(webViewType==0){
			url = intent.getStringExtra("webViewUrl");
		}else if(webViewType==1){
			url = intent.getStringExtra("webViewUrl");
			
		}else if(webViewType==2){
			shopId = intent.getStringExtra("shopId");
			url = ServerConfig.getShopDetailUrl(shopId);
			
		}else if(webViewType==3){
			voucherItem=(UserCenterShopVoucherItemInfo)intent.getExtras().get("itemIfo");
			voucherCode=voucherItem.getVoucherCode();
			// createTime is cut to its first 8 characters, so it must be at least 8 long or
			// substring throws. The amount passes through MiscUtils.parseNumber and is then turned
			// into a string.
			url = ServerConfig.getShopVoucherUrl(voucherItem.getVoucherId(),MiscUtils.parseNumber(voucherItem.getAmount())+"",voucherItem.getCreateTime().substring(0, 8),voucherItem.getVoucherCode());
		}
		
		// Cache mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK, so a cached copy is used when
		// present, even if it has expired.
		this.webView.getSettings().setCacheMode(1);
	
		this.webView.getSettings().setSupportZoom(true);
		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		// The app's suffix is appended to the default user agent, so the site sees the stock
		// WebView agent followed by ServerConfig.getUserAgent().
		this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString() + ServerConfig.getUserAgent());
		// Sets the initial zoom to 100 percent, alongside the wide viewport and overview mode set
		// just above.
		this.webView.setInitialScale(100);
		this.webView.loadUrl(url);
		this.webView.setWebViewClient(new WebPageClient(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.webView.canGoBack())) {
			this.webView.goBack();
			return true;
		}
		this.webView.clearHistory();
		return super.onKeyDown(keyCode, event);
	}

}
