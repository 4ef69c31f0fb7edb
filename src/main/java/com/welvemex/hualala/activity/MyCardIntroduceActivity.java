/*
 * Shows the member description of one card, taken from the "CardPackageInfo" extra and rendered
 * from HTML; the back row only finishes.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.resource.R;

/**
 * 我的卡包-卡详情-说明
 */
public class MyCardIntroduceActivity extends BaseActivity implements View.OnClickListener {

	private CardPackageInfo cardPackageInfo;

	private TextView introduceText; // 说明

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.RelativeLayoutBack: // 返回
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_introduce);
		// The extra must be present, since its member description is read a few lines below.
		cardPackageInfo = getIntent().getParcelableExtra("CardPackageInfo");
		initTitleBarOnly();
		initTitleBarBothButtons();
		introduceText = (TextView) findViewById(R.id.tv_cardintroduce);
		introduceText.setText(Html.fromHtml(cardPackageInfo.getMemberDescription())); // 说明
		titleBar.setRightButtonVisible(false);
		// The title is cleared to null before the real title is set.
		titleBar.setTitle((String) null);
		titleBar.setTitle("会员说明");
		titleBar.refresh();
	}
}
