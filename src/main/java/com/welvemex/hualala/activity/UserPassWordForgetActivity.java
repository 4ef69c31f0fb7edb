/*
 * Hosts the password-reset web flow in a WebView that starts at ServerConfig.getForgetStartUrl,
 * with a ForgetPasswordWebViewClient bound to this activity. onPasswordReset clears the password
 * stored in AppSettings.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 忘记密码界面
 */
public class UserPassWordForgetActivity extends BaseActivity implements View.OnClickListener {
	WebView treatyWebView;
	/**
	 * Set on the first onResume, so later resumes do not reload the page and lose the form's
	 * progress.
	 */
	boolean pageLoaded;
	
	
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

		// Assigns titleBar directly instead of calling initTitleBar, and routes the back button to
		// onClick.
		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar.getBackButton().setOnClickListener(this);
		treatyWebView = (WebView)findViewById(R.id.UserTreatyText);
		titleBar.setTitle("忘记密码");
		titleBar.setRightButtonVisible(false);
		titleBar.refresh();
	}

	/**
	 * 网页里密码已重置：保存的旧密码不再有效，下次登录重新输入。
	 */
	final void onPasswordReset() {
		// Package-private and final, so classes in this package can call it.
		AppSettings.setUserPassword(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 只在首次显示时加载页面
		if (!pageLoaded) {
			pageLoaded = true;

			// JavaScript is turned on before the page loads.
			treatyWebView.getSettings().setJavaScriptEnabled(true);
			treatyWebView.requestFocus();
			
			treatyWebView.loadUrl(ServerConfig.getForgetStartUrl());//发出请求
			treatyWebView.setWebViewClient(new ForgetPasswordWebViewClient(this));

		}
	}

}
