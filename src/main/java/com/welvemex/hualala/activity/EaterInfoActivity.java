/*
 * Edits the diner's name, mobile number and sex for an order. onCreate fills the fields from the
 * order, or from the current user when the order has no name. It shows each clear button only when
 * its field is non-empty, and the two text watchers are registered on the fields. The title bar's
 * right button runs save. save validates the input, writes the values into the order and posts
 * message 1 to EaterInfoHandler while a progress dialog shows.
 */
package com.welvemex.hualala.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.PhoneUtils;
import com.welvemex.hualala.util.ToastUtils;

/**
 * 就餐人信息：姓名、手机号、性别。打开时带 UserOrder，保存后把填好就餐人的 UserOrder 交回
 * 调用方（EaterInfoHandler 的消息 1）。
 */
public class EaterInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText phoneEdit;
	private RadioButton manRadio;
	private RadioButton womanRadio;
	View firstClearView;
	View secondClearView;
	ProgressDialog progressDialog;
	UserOrder userOrder;
	private final Handler handler = new EaterInfoHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eater_info);
		initTitleBarBothButtons();
		titleBar.setTitle("就餐人信息");
		titleBar.setRightText("保存");
		titleBar.refresh();

		nameEdit = (EditText) findViewById(R.id.et_eater_name);
		phoneEdit = (EditText) findViewById(R.id.et_eater_phone);
		manRadio = (RadioButton) findViewById(R.id.OrderUserRbMan);
		womanRadio = (RadioButton) findViewById(R.id.OrderUserRbWoman);
		firstClearView = findViewById(R.id.FrameLayoutNameDelect);
		secondClearView = findViewById(R.id.FrameLayoutPhoneDelect);
		firstClearView.setOnClickListener(this);
		secondClearView.setOnClickListener(this);
		nameEdit.addTextChangedListener(new EaterInfoFirstFieldWatcher(this));
		phoneEdit.addTextChangedListener(new EaterInfoSecondFieldWatcher(this));

		Intent intent = getIntent();
		userOrder = intent.getParcelableExtra("UserOrder");
		if (userOrder == null) {
			userOrder = new UserOrder();
		}
		// 订单上已有就餐人时用订单的，否则用当前用户的资料
		String name = userOrder.getUserName();
		String phone = userOrder.getUserMobile();
		String sex = userOrder.getUserSex();
		// The order's values are used only as a set: a null name switches all three to the user's,
		// even when the order has a phone or sex.
		if (name == null) {
			UserInfo user = UserInfo.getCurrent();
			name = user.getName();
			phone = user.getPhone();
			sex = user.getSex();
		}
		nameEdit.setText(name);
		phoneEdit.setText(phone);
		// "1" means man and "0" woman, matching what save writes. Any other value leaves both
		// radios unchecked, and save then refuses until one is chosen.
		if ("1".equals(sex)) {
			manRadio.setChecked(true);
		} else if ("0".equals(sex)) {
			womanRadio.setChecked(true);
		}
		firstClearView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
		secondClearView.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// The checks run in order and stop at the first failure: empty name, name over 10
		// characters, a number PhoneUtils rejects, no sex chosen.
		if (name.length() == 0) {
			ToastUtils.show(getString(R.string.order_confirmation_user_activity_tip1));
			return;
		}
		// Length is counted after trimming, so "  Li  " counts as 2.
		if (name.length() > 10) {
			ToastUtils.show(getString(R.string.order_confirmation_user_activity_tip2));
			return;
		}
		if (!PhoneUtils.isMobile(phone)) {
			ToastUtils.show(getString(R.string.order_confirmation_user_activity_tip4));
			return;
		}
		if (!manRadio.isChecked() && !womanRadio.isChecked()) {
			ToastUtils.show(getString(R.string.order_confirmation_user_activity_tip8));
			return;
		}
		hideKeyboard();
		progressDialog = ProgressDialog.show(this, null, "保存中...");
		// The order is updated before message 1 is sent, so the handler sees the new values.
		userOrder.setUserName(name);
		userOrder.setUserMobile(phone);
		userOrder.setUserSex(manRadio.isChecked() ? "1" : "0");
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;
		case R.id.RelativeLayoutNext:
			save();
			break;
		case R.id.FrameLayoutNameDelect:
			nameEdit.setText("");
			break;
		case R.id.FrameLayoutPhoneDelect:
			phoneEdit.setText("");
			break;
		default:
			break;
		}
	}
}
