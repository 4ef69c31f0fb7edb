/*
 * Shows the app's name and version on the about screen. onCreate fills the two texts once, and
 * onResume sets the title and hides the right-hand button each time the screen comes back.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// This screen is not a click listener, so the back area of the title bar simply closes it.
		initTitleBarOnly();
		// 应用名称与当前版本
		((TextView) findViewById(R.id.TextViewAboutName)).setText(getString(R.string.group_name));
		((TextView) findViewById(R.id.TextViewAboutVersion)).setText("当前版本 " + getString(R.string.apk_version));
	}

	@Override
	protected void onResume() {
		titleBar.setTitle("关于我们");
		titleBar.setRightButtonVisible(false);
		titleBar.refresh();
		super.onResume();
	}
}
