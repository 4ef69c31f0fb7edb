/*
 * Shows the bundled userAgreement.html asset in a WebView with zoom and JavaScript enabled and a
 * transparent background. The title bar's back button finishes the activity through onClick.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;

/**
 * 用户协议
 */
public class UserTreatyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The activity keeps its own title bar reference rather than the inherited titleBar.
	 */
	private TitleBarView treatyTitleBar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_treaty);
		treatyTitleBar = (TitleBarView) findViewById(R.id.TitleBar);
		treatyTitleBar.getBackButton().setOnClickListener(this);
		treatyTitleBar.setTitle("用户协议");
		treatyTitleBar.setRightButtonVisible(false);
		treatyTitleBar.refresh();
		WebView webView = (WebView) findViewById(R.id.UserTreatyText);
		WebSettings webset = webView.getSettings();
		webset.setSupportZoom(true);
		webset.supportMultipleWindows();
		webset.setJavaScriptEnabled(true);
		  webView.clearView();  
		  webView.getSettings().setJavaScriptEnabled(true); //设置WebView支持JavaScript脚本     
	     // UTF-8 is used for pages that declare no charset.
	     webView.getSettings().setDefaultTextEncodingName("utf-8");
		 webView.loadUrl("file:///android_asset/userAgreement.html"); 
		 // Color 0 is fully transparent, so the layout background shows through the page.
		 webView.setBackgroundColor(0);
	}
}
