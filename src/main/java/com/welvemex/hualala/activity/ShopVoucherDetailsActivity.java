/*
 * Shows a shop voucher's details in a web view, loading a page URL built from a voucher passed in
 * the launching intent. onCreate picks the source: with no "ShopVoucherDetailsViewFrom" string it
 * reads a UserCenterShopVoucherItemInfo under "itemIfo", otherwise a ChooseShopVoucherInfo under
 * "chooseShopVoucherInfo". The chosen fields go to ServerConfig.getShopVoucherUrl. A loading
 * dialog is shown before the page loads, and ShopVoucherWebViewClient is given the activity.
 * onClick closes the screen from the back button or opens OtherShopActivity from the next button,
 * setting the static ServerConfig.excludeCurrentShop first.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.UserCenterShopVoucherItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.HualalaWebView;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ServerConfig;

public class ShopVoucherDetailsActivity extends  BaseActivity implements View.OnClickListener {
	WebView webView;
	/**
	 * Set only on the item-info path of onCreate, but the next-button branch of onClick reads it,
	 * so that branch relies on onCreate having taken that path.
	 */
	private UserCenterShopVoucherItemInfo itemInfo;
	
	private String viewFrom;
	private ChooseShopVoucherInfo chooseInfo;
    private String voucherState;
    private String url;

	protected LoadingDialog loadingDialog;
	public Handler handler = new ShopVoucherHandler(this);

	@Override
    public void onClick(View v) {
           switch(v.getId()) { 
            case R.id.RelativeLayoutBack :
					finish();
              break;
            case R.id.RelativeLayoutNext:
            	// A group ID of "0" opens OtherShopActivity with excludeCurrentShop false and no
            	// group extra. Any other ID sets the flag true and passes the ID as "groupID".
            	// getGroupId() must be non-null, since equals is called on it.
            	if(itemInfo.getGroupId().equals("0"))
            	{
            		// Static shared flag, set before startActivity so it already holds the chosen
            		// value when the next screen starts.
            		ServerConfig.excludeCurrentShop = false;
            		Intent intents = new Intent();
            		intents.setClass(ShopVoucherDetailsActivity.this, OtherShopActivity.class);
            		startActivity(intents);
            	}else
            	{
            		ServerConfig.excludeCurrentShop = true;
            		Intent intents = new Intent();
            		intents.putExtra("groupID", itemInfo.getGroupId());
            		intents.setClass(ShopVoucherDetailsActivity.this, OtherShopActivity.class);
            		startActivity(intents);
            	}
            	
            	Log.d("gotoShop", ""+itemInfo.getGroupId());
            default:
              break;        
            }
          }
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_offer_details);		
		loadingDialog = new LoadingDialog(ShopVoucherDetailsActivity.this);
		loadingDialog.show();
		initTitleBarBothButtons();
		webView = (HualalaWebView) this.findViewById(R.id.wv_shop_offer_details);
		
		Intent intent = getIntent();
		viewFrom = intent.getStringExtra("ShopVoucherDetailsViewFrom");
		// A missing or empty view-from extra selects the item-info path; any non-empty value
		// selects the choose-info path.
		if(TextUtils.isEmpty(viewFrom))
		{
			Bundle bundle = intent.getExtras();
	        itemInfo = (UserCenterShopVoucherItemInfo) bundle.get("itemIfo");
	        voucherState = itemInfo.getState();
			// The amount goes through MiscUtils.parseNumber and back to a string. Only the first 8
			// characters of the valid date are sent, so getValidDate() must be at least 8
			// characters long or substring throws.
			url = ServerConfig.getShopVoucherUrl(itemInfo.getVoucherId(), String.valueOf(MiscUtils.parseNumber(itemInfo.getAmount())),  itemInfo.getValidDate().substring(0, 8),itemInfo.getState() );

		}
		else
		{
			Bundle bundle = intent.getExtras();
			chooseInfo = (ChooseShopVoucherInfo)bundle.get("chooseShopVoucherInfo");
			url = ServerConfig.getShopVoucherUrl(chooseInfo.getVoucherId(), chooseInfo.getAmount(),  chooseInfo.getValidDate(),chooseInfo.getValidDate());
		}
		
		titleBar.setTitle("商家电子代金券详情");	
		
		if(TextUtils.isEmpty(viewFrom)&&"1".equals(voucherState))
		{
		}
		titleBar.setRightButtonVisible(false);	
		titleBar.refresh();
		
		
		// Cached resources are used whenever present, even if expired; the network is used only
		// when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		// Appends the app's agent suffix to the WebView's default user agent, so page requests
		// carry both.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ServerConfig.getUserAgent());
		webView.setInitialScale(50);
		webView.loadUrl(url);
		webView.setWebViewClient(new ShopVoucherWebViewClient(this));
		Log.d("webviewurl", "webviewurl" + url);
	}

}
