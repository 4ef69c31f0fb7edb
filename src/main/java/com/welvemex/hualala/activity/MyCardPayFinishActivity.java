/*
 * Shows the result screen after a member-card top-up. It reads the card package and a remark from
 * the launching intent and fills three text views with the group name, the remark and the new card
 * balance. It also sets up a title bar with a home icon on the left. The back controls close the
 * screen, while the next control opens MainActivity and then closes this one.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.resource.R;

public class MyCardPayFinishActivity extends BaseActivity implements
		View.OnClickListener {

	private CardPackageInfo cardPackage;
	private TextView shopNameText;
	private TextView cardBalanceText;
	private Button backButton;
	private TextView introduceText;
	private String remark = "";

	/**
	 * Both back ids only finish this screen. The next id starts MainActivity first, so the user
	 * lands on the main page instead of returning to the payment screens.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.RelativeLayoutBack:
			finish();
			break;
		case R.id.RelativeLayoutNext:
			// 跳转首页
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_payfinish);
		Intent intent = this.getIntent();
		// The CardPackageInfo extra must be present, because its getters are called below without
		// a null check.
		cardPackage = intent.getParcelableExtra("CardPackageInfo");
		remark = intent.getStringExtra("Remark");

		initTitleBarOnly();
		initTitleBarBothButtons();
		shopNameText = (TextView) findViewById(R.id.tv_shopname);
		introduceText = (TextView) findViewById(R.id.tv_introduce);
		cardBalanceText = (TextView) findViewById(R.id.tv_cardbanlance);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		shopNameText.setText("金额已注入" + cardPackage.getGroupName() + "会员卡");
		introduceText.setText(remark);
		cardBalanceText.setText("充值后会员卡余额：" + cardPackage.getCardBalance() + "元");

		titleBar.setLeftVisible(true);
		titleBar.setRightVisible(true);

		// The left title image is switched to the home drawable, which matches the next action
		// opening MainActivity.
		titleBar.getLeftImage().setImageResource(R.drawable.home);
		titleBar.getLeftImage().setMaxWidth(44);
		titleBar.setTitle("支付完成");
		titleBar.build();

	}

}
