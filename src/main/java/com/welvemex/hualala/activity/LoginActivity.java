/*
 * Signs the user in with phone number and password. If AppSettings already holds both an account
 * and a password, onCreate shows a placeholder layout and logs in at once with them; otherwise it
 * builds the login form. login rejects empty fields, shows a loading dialog and saves the
 * credentials to AppSettings. It then sends the request, and the result is handled by
 * LoginRequestListener. Register, forgot-password and phone-code buttons open their own screens.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private Button loginButton, registerButton, forgetPasswordButton;
	private Button phoneLoginButton;
	private EditText nameEdit, passwordEdit;
	/**
	 * Value 1 is passed to RequestParams for the login request.
	 */
	private final int defaultType = 1;
	FrameLayout nameClearLayout, passwordClearLayout;
	private InputMethodManager inputMethodManager;
	UserOrder userOrder;
	int inputType;
	int previousView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		inputType = intent.getIntExtra("typeInput", 0);
		userOrder = intent.getParcelableExtra("UserOrder");
		previousView = intent.getIntExtra("beforeView", 0);
		Log.i("NFC", "NFC---------" + intent.getDataString());
		String lastLoginPhone = AppSettings.getUserAccount();
		String lastLoginPassword = AppSettings.getUserPassword();
		// Auto-login path: the form views are never created here, so nameEdit stays null, which
		// onResume checks for.
		if (lastLoginPhone != null && lastLoginPassword != null) {
			setContentView(R.layout.default_view);
			login(lastLoginPhone, lastLoginPassword);
		} else {
			setContentView(R.layout.login);

			titleBar = (TitleBarView) findViewById(R.id.TitleBar);
			nameEdit = (EditText) findViewById(R.id.LoginEditName);
			nameEdit.setOnFocusChangeListener(LoginActivity.this);
			nameEdit.addTextChangedListener(nameWatcher);
			passwordEdit = (EditText) findViewById(R.id.LoginEditPassword);
			passwordEdit.addTextChangedListener(passwordWatcher);
			passwordEdit.setOnFocusChangeListener(LoginActivity.this);
			loginButton = (Button) findViewById(R.id.LoginBtnLogin);
			loginButton.setOnClickListener(LoginActivity.this);
			registerButton = (Button) findViewById(R.id.LoginBtnRegister);
			registerButton.setOnClickListener(LoginActivity.this);
			forgetPasswordButton = (Button) findViewById(R.id.ForgetPsdBtn);
			forgetPasswordButton.setOnClickListener(LoginActivity.this);

			nameClearLayout = (FrameLayout) findViewById(R.id.FrameLayoutNameDelect);
			// Drawable alpha runs from 0 to 255, so 60 draws each clear button's background at
			// about a quarter of full opacity.
			nameClearLayout.getBackground().setAlpha(60);
			nameClearLayout.setOnClickListener(LoginActivity.this);

			passwordClearLayout = (FrameLayout) findViewById(R.id.FrameLayoutPasswordDelect);
			passwordClearLayout.getBackground().setAlpha(60);
			passwordClearLayout.setOnClickListener(LoginActivity.this);

			titleBar.getBackButton().setOnClickListener(LoginActivity.this);

			phoneLoginButton = (Button) findViewById(R.id.PhoneLoginBtn);
			phoneLoginButton.setOnClickListener(LoginActivity.this);
		}
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so these watchers
	 * exist by the time they are attached to the fields.
	 */
	TextWatcher nameWatcher = new LoginPhoneWatcher(this);
	TextWatcher passwordWatcher = new LoginPasswordWatcher(this);
	UserInfo userInfo;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus shows that field's clear button and hides the other's; losing focus
		// changes nothing.
		switch (v.getId()) {
		case R.id.LoginEditName:
			if (hasFocus) {
				nameClearLayout.setVisibility(View.VISIBLE);
				passwordClearLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.LoginEditPassword:
			if (hasFocus) {
				nameClearLayout.setVisibility(View.GONE);
				passwordClearLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	ResultListener loginCallback = new LoginRequestListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除姓名文本框内容
		case R.id.FrameLayoutNameDelect:
			nameEdit.setText("");
			nameClearLayout.setVisibility(View.GONE);
			break;
		// 清除密码文本框内容
		case R.id.FrameLayoutPasswordDelect:
			passwordEdit.setText("");
			passwordClearLayout.setVisibility(View.GONE);
			break;
		case R.id.RelativeLayoutBack:
			finish();
			break;
		case R.id.LoginBtnLogin:
			// Values are trimmed, and the network check happens only on this manual path, not on
			// auto-login from onCreate.
			String phone = nameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (MiscUtils.isNetworkAvailable()) {
				login(phone, password);
			} else {
				ToastUtils.show(getString(R.string.choose_datetable_activity_tip1));
			}
			break;
		case R.id.LoginBtnRegister:
			Intent registerIntent = new Intent();
			registerIntent.setClass(this, RegisterActivity.class);
			registerIntent.putExtra("typeInput", inputType);

			// typeInput is always forwarded, but UserOrder and beforeView go along only when an
			// order arrived with this screen's intent.
			if (userOrder != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("UserOrder", userOrder);
				registerIntent.putExtras(bundle);
				registerIntent.putExtra("beforeView", previousView);
			}
			startActivity(registerIntent);

			break;
		case R.id.ForgetPsdBtn:

			Intent userPassWordForgetIntent = new Intent();
			userPassWordForgetIntent.setClass(this, UserPassWordForgetActivity.class);
			startActivity(userPassWordForgetIntent);
			break;
		case R.id.PhoneLoginBtn:
			Intent checkCodeIntent = new Intent();
			checkCodeIntent.setClass(this, NewCheckCodeActivity.class);
			startActivity(checkCodeIntent);
			break;
		default:
			break;
		}
	}

	private void login(String phone, String password) {
		boolean pass = true;
		// Phone is checked first; if it is empty, only that toast shows and the password is not
		// checked.
		if (TextUtils.isEmpty(phone)) {
			pass = false;
			ToastUtils.show(getString(R.string.register_activity_tip6));
		}
		if (pass) {
			if (TextUtils.isEmpty(password)) {
				pass = false;
				ToastUtils.show(getString(R.string.register_activity_tip7));
			}
			if (pass) {
				// Nothing in this class dismisses the dialog; that is left to whatever handles the
				// login result.
				loadingView = new LoadingDialog(this, "登录中，先吃两口~~", R.anim.loading);
				loadingView.show();
				UserApi api = new UserApi(this);
				RequestParams params = new RequestParams(defaultType);
				// Credentials are saved before the request is sent, so a later launch finds them
				// and takes the auto-login path unless something clears them.
				AppSettings.setUserAccount(phone);
				AppSettings.setUserPassword(password);
				api.login(params, loginCallback);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The input method service is looked up once and reused on later pauses.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// getCurrentFocus is null when no view has focus, so the keyboard is hidden only when
		// there is a focused window token.
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// nameEdit is null on the auto-login layout; otherwise both fields are emptied on each
		// resume so typed text does not linger, and the title bar is set.
		if (nameEdit != null) {
			nameEdit.setText(null);
			passwordEdit.setText(null);
			titleBar.setTitle("登录");
			titleBar.setLeftText("取消");
			titleBar.setNextVisible(false);
			titleBar.refresh();
		}
	}
}
