/*
 * Builds a read-only notice page from two intent extras and offers only the back button; the right
 * title-bar button is hidden. Nothing is fetched, so every open shows exactly the extras it was
 * started with. Neither extra is checked: a missing one reaches the title bar or the text view as
 * null.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;

/**
 * 一句话公告：首页广告（类型40）点开后，标题栏显示公告标题（"aDLable"），正文显示公告内容（"context"）
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView noticeTitleBar;
	private TextView noticeText;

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
		setContentView(R.layout.notice);
		Intent intent = getIntent();
		noticeTitleBar = (TitleBarView) findViewById(R.id.TitleBar);
		noticeTitleBar.getBackButton().setOnClickListener(this);
		noticeTitleBar.setTitle(intent.getStringExtra("aDLable"));
		noticeTitleBar.setRightButtonVisible(false);
		noticeTitleBar.refresh();
		noticeText = (TextView) findViewById(R.id.TextNoticeContent);
		noticeText.setText(intent.getStringExtra("context"));
	}
}
