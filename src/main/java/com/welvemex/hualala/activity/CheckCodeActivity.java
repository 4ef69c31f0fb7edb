/*
 * Second step of registration: it takes the phone, user name and password from the intent, asks
 * for an SMS code for that phone at start, and registers with the code the user types. The
 * activity is its own Runnable. startCountdown sets countdown to 60 and starts run() on a new
 * thread. Each second, that thread posts message 1 to handler while counting down. At zero it
 * makes the get-code button clickable and posts message 2. Both the code request and the register
 * request report to CheckCodeResponseListener via callback.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ToastUtils;

public class CheckCodeActivity extends BaseActivity implements
		View.OnClickListener, Runnable {

	Button getCodeButton;
	FrameLayout clearLayout;
	private Button registerButton;

	/**
	 * This flag is shared between the UI thread and the countdown thread. Clearing it ends the
	 * loop at its next check.
	 */
	boolean counting;
	boolean codeReady;
	int countdown;
	int inputType;

	UserOrder userOrder;

	// 区分从哪个页面过来
	int beforeView;

	public Handler handler = new CheckCodeHandler2(this);

	ResultListener callback = new CheckCodeResponseListener(this);
	private TextView phoneText;
	private EditText codeEdit;
	private TitleBarView titleBar3;
	private String phone;
	// 用户填写的用户名
	String userName;

	String password;

	// 开始 60 秒倒计时
	static void startCountdown(CheckCodeActivity activity) {
		activity.countdown = 60;
		activity.counting = true;
		new Thread(activity).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.CheckCodeBtnGet:
			requestCode(phone);
			break;
		case R.id.FrameLayoutCheckCodeDelect:
			codeEdit.setText("");
			clearLayout.setVisibility(View.GONE);
			break;
		case R.id.RelativeLayoutBack:
			finish();
			break;
		case R.id.CheckCodeBtnRegister:
			// Registration is sent only when codeReady is true; otherwise a tip is shown and no
			// request is made.
			if (codeReady) {
				String code = codeEdit.getText().toString();
				if (code == null || code.equals("")) {
					ToastUtils.show("请输入验证码");
					return;
				}

				String loginName = this.userName;
				String loginPassword = this.password;
				String mobile = this.phone;
				String checkCode = codeEdit.getText().toString();

				// Stops the countdown thread before the register request, so the button text stops
				// updating.
				counting = false;
				loadingView = new LoadingDialog(this, "努力注册中,先吃两口～～",
						R.anim.loading);
				loadingView.show();
				UserApi userApi = new UserApi(this);
				RequestParams params = new RequestParams(1);
				params.put("record.userLoginName", loginName);
				params.put("record.regMobile", mobile);
				params.put("record.userLoginPWD", loginPassword);
				params.put("record.checkCode", checkCode);
				params.put("pageNo", 1);
				params.put("pageSize", 20);
				userApi.register(params, callback);
			}
			else {
				ToastUtils.show(HualalaApp.getInstance().getString(
						R.string.check_code_activity_tip14));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_code);
		Intent intent = getIntent();
		userOrder = intent.getParcelableExtra("UserOrder");
		beforeView = intent.getIntExtra("beforeView", 0);

		phone = intent.getStringExtra("userPhone");
		userName = intent.getStringExtra("userName");
		password = intent.getStringExtra("userPassword");
		inputType = intent.getIntExtra("typeInput", 0);
		phoneText = (TextView) findViewById(R.id.CheckCodeTextPhone);
		phoneText.setText(phone);
		codeEdit = (EditText) findViewById(R.id.CheckCodeEdit);
		codeEdit.addTextChangedListener(new CheckCodeTextWatcher2(this));
		getCodeButton = (Button) findViewById(R.id.CheckCodeBtnGet);
		// countdown is still 0 here, so the button first shows "0" followed by the tip text, and
		// it stays unclickable.
		getCodeButton.setText(countdown
				+ HualalaApp.getInstance().getString(R.string.check_code_activity_tip2));
		getCodeButton.setOnClickListener(this);
		getCodeButton.setClickable(false);
		registerButton = (Button) findViewById(R.id.CheckCodeBtnRegister);
		registerButton.setOnClickListener(this);
		clearLayout = (FrameLayout) findViewById(R.id.FrameLayoutCheckCodeDelect);
		clearLayout.getBackground().setAlpha(60);
		clearLayout.setOnClickListener(this);

		titleBar3 = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar3.getBackLayout().setOnClickListener(this);
		titleBar3.setTitle("注册");
		titleBar3.setNextButtonVisible(false);
		titleBar3.refresh();

		// The first code request is sent automatically when the screen opens, without a tap.
		requestCode(phone);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void requestCode(String mobile) {
		UserApi userApi = new UserApi(this);
		RequestParams params = new RequestParams(2);
		params.put("record.regMobile", mobile);
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		userApi.sendRegisterMsg(params, callback);
	}

	@Override
	public void run() {
		// Trace from 60: each pass posts 1 and decrements, so after about 60 passes countdown is
		// 0. The next pass clears counting, re-enables the button and posts 2. The button
		// therefore comes back about 61 seconds after the start.
		while (counting) {
			if (countdown > 0) {
				if (getCodeButton != null) {
					getCodeButton.setClickable(false);
					handler.sendEmptyMessage(1);
					countdown--;
				}
			}
			else {
				if (getCodeButton != null) {
					counting = false;
					getCodeButton.setClickable(true);
					handler.sendEmptyMessage(2);
				}
			}

			try {
				// Sleeps one second between passes. An interrupt is only printed, and the loop
				// continues.
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
