/*
 * Lets the user change their password by typing the old password, a new one and a confirmation.
 * Each field is checked when it loses focus. All three checks run again in order when the save
 * button in the title bar is tapped. Only when every check passes is a modifyPassword request
 * sent, with a loading dialog shown and the result going to ChangePasswordRequestCallback.
 * onResume reloads the stored password from AppSettings and empties the fields, so the checks
 * compare against the current stored value each time the screen returns.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ClearableEditTextHelper;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.OnFocusChangedListener;
import com.welvemex.hualala.util.ToastUtils;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener, OnFocusChangedListener {

	private String oldPassword;
	String newPassword;
	private String confirmPassword;
	String sourceCode = "102";
	LoadingDialog loadingDialog;

	ResultListener callback = new ChangePasswordRequestCallback(this);

	public Handler handler = new ChangePasswordHandler(this);
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;

	private FrameLayout oldPasswordClearLayout;
	private FrameLayout newPasswordClearLayout;
	private FrameLayout confirmPasswordClearLayout;

	/**
	 * Filled in onResume, which runs before any input, so the checks below can compare against it.
	 */
	private String savedPassword;

	/**
	 * Rejects an empty field first, then any text that differs from savedPassword. It shows one
	 * toast on failure and returns whether the check passed.
	 */
	private boolean checkOldPassword() {
		boolean result = false;
		if (oldPasswordEdit.getText().length() == 0) {
			ToastUtils.show(getString(R.string.change_password_activity_tip6));
		}
		else if (!savedPassword.equals(oldPasswordEdit.getText().toString())) {
			ToastUtils.show(getString(R.string.change_password_activity_tip1));
		}
		else {
			result = true;
		}
		return result;
	}

	/**
	 * The checks run in this order: reject a new password equal to the stored one, then an empty
	 * field, then a length outside 6 to 16 inclusive. For example, 5 characters fails, and 6 or 16
	 * pass. Because the equality test comes first, an empty field is compared with the stored
	 * password before the empty case is reached.
	 */
	private boolean checkNewPassword() {
		boolean result = false;
		int length = newPasswordEdit.getText().length();
		if (savedPassword.equals(newPasswordEdit.getText().toString())) {
			ToastUtils.show(getString(R.string.change_password_activity_tip2));
		}
		else if (length == 0) {
			ToastUtils.show(getString(R.string.change_password_activity_tip5));
		}
		else if (length > 16 || length < 6) {
			ToastUtils.show(getString(R.string.register_activity_tip4));
		}
		else {
			result = true;
		}
		return result;
	}

	/**
	 * The confirmation must be non-empty and match the new password text exactly, including case
	 * and spaces.
	 */
	private boolean checkConfirmPassword() {
		boolean result = false;
		if (confirmPasswordEdit.getText().length() == 0) {
			ToastUtils.show(getString(R.string.change_password_activity_tip3));
		}
		else if (!confirmPasswordEdit.getText().toString()
				.equals(newPasswordEdit.getText().toString())) {
			ToastUtils.show(getString(R.string.change_password_activity_tip4));
		}
		else {
			result = true;
		}

		return result;
	}

	@Override
	public final void onFocusChanged(View v, boolean hasFocus) {
		// Runs only when a field loses focus. The boolean result is ignored here, so the only
		// effect is the toast.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.et_old_password:
				checkOldPassword();
				break;
			case R.id.et_new_password:
				checkNewPassword();
				break;
			case R.id.et_confirmation_new_password:
				checkConfirmPassword();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			hideKeyboard();
			finish();
			break;
		case R.id.RelativeLayoutNext:
			// The && stops at the first failing check, so at most one toast is shown per tap, and
			// the fields are read only after all three pass.
			if (checkOldPassword() && checkNewPassword()
					&& checkConfirmPassword()) {
				oldPassword = oldPasswordEdit.getText().toString();
				newPassword = newPasswordEdit.getText().toString();
				confirmPassword = confirmPasswordEdit.getText().toString();

				loadingView = new LoadingDialog(this);
				loadingView.show();
				UserApi userApi = new UserApi(this);
				RequestParams params = new RequestParams(1);
				params.put("record.oldPassword", oldPassword);
				params.put("record.newPassword", newPassword);
				params.put("record.confirmpwd", confirmPassword);
				params.put("pageNo", 1);
				params.put("pageSize", 20);
				userApi.modifyPassword(params, callback);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initTitleBarBothButtons();

		oldPasswordClearLayout = (FrameLayout) findViewById(R.id.FrameLayoutOldPasswordDelect);
		// The clear-button backgrounds are drawn at alpha 60 out of 255.
		oldPasswordClearLayout.getBackground().setAlpha(60);
		newPasswordClearLayout = (FrameLayout) findViewById(R.id.FrameLayoutNewPasswordDelect);
		newPasswordClearLayout.getBackground().setAlpha(60);
		confirmPasswordClearLayout = (FrameLayout) findViewById(R.id.FrameLayoutConfirmationNewPasswordDelect);
		confirmPasswordClearLayout.getBackground().setAlpha(60);

		oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
		// The activity is passed in as an OnFocusChangedListener, which links these fields to
		// onFocusChanged.
		new ClearableEditTextHelper(oldPasswordEdit, oldPasswordClearLayout,
				this);

		newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
		new ClearableEditTextHelper(newPasswordEdit, newPasswordClearLayout,
				this);

		confirmPasswordEdit = (EditText) findViewById(R.id.et_confirmation_new_password);
		new ClearableEditTextHelper(confirmPasswordEdit,
				confirmPasswordClearLayout, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns false after the superclass call, so the key is reported as not handled.
		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		savedPassword = AppSettings.getUserPassword();
		
		// The fields are emptied and the clear buttons hidden on every resume, so typed passwords
		// do not survive leaving and returning.
		confirmPasswordEdit.setText("");
		newPasswordEdit.setText("");
		oldPasswordEdit.setText("");
		
		confirmPasswordClearLayout.setVisibility(View.GONE);
		newPasswordClearLayout.setVisibility(View.GONE);
		oldPasswordClearLayout.setVisibility(View.GONE);
		
		titleBar.setTitle("修改密码");
		titleBar.setNextText("保存");
		titleBar.refresh();
	}
}
