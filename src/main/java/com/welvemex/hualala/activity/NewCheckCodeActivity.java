/*
 * Logs a user in with a phone number and an SMS code, checking the number locally before every
 * server call. The fields, buttons and countdown state are package-visible, so the separate
 * watcher, receiver, handler and callback classes can read and change them. The get-code button is
 * made unclickable when a code is requested and clickable again when the countdown reaches zero.
 * The countdown runs on a Timer thread and reports through countdownHandler. onLoginSuccess and
 * onDestroy both cancel that timer.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号 + 短信验证码登录。请求 1 登录、2 检查手机号、3 发送验证码，回调都在 CheckCodeCallback。
 * 显示期间登记 SmsReceiver，收到的短信里的验证码自动填入。
 */
public class NewCheckCodeActivity extends BaseActivity implements View.OnClickListener {

	EditText phoneEdit;
	// 验证码输入框
	EditText codeEdit;
	FrameLayout phoneClearLayout;
	FrameLayout codeClearLayout;
	Button getCodeButton;
	private Button loginButton;
	// 收不到短信时的客服电话提示
	View telLayout;

	UserInfo userInfo;
	UserOrder userOrder;
	int typeInput;
	int beforeView;

	// 手机号检查的结果（back_info 为 "101"）
	boolean pendingFlag;
	// 倒计时剩余秒数
	int countdown;
	// 短信里取出的验证码
	String verifyCode;

	private Timer timer;
	private SmsReceiver smsReceiver;

	/**
	 * 11 位手机号：1 开头，第二位 3 到 9。
	 */
	private String phonePattern = "^1[3456789][0-9]{9}$";

	/**
	 * The single callback tells login, phone check and code sending apart by the request code
	 * given to each RequestParams.
	 */
	ResultListener callback = new CheckCodeCallback(this);
	/**
	 * countdownHandler receives message 1 on each countdown tick and message 2 when the count
	 * reaches zero; both are sent from the Timer thread.
	 */
	Handler countdownHandler = new CheckCodeCountdownHandler(this);
	Handler tickHandler = new CheckCodeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_check_code);
		Intent intent = getIntent();
		typeInput = intent.getIntExtra("typeInput", 0);
		userOrder = intent.getParcelableExtra("UserOrder");
		beforeView = intent.getIntExtra("beforeView", 0);

		initTitleBarOnly();
		titleBar.setTitle("手机验证码登录");
		titleBar.setNextVisible(false);
		titleBar.refresh();

		phoneEdit = (EditText) findViewById(R.id.NewCheckCodeEditPhone);
		phoneEdit.addTextChangedListener(new CheckCodePhoneWatcher(this));
		codeEdit = (EditText) findViewById(R.id.NewCheckCodeEditCode);
		codeEdit.addTextChangedListener(new CheckCodeInputWatcher(this));

		phoneClearLayout = (FrameLayout) findViewById(R.id.FrameLayoutPhoneDelect);
		phoneClearLayout.getBackground().setAlpha(60);
		phoneClearLayout.setOnClickListener(this);
		codeClearLayout = (FrameLayout) findViewById(R.id.FrameLayoutCheckCodeDelect);
		codeClearLayout.getBackground().setAlpha(60);
		codeClearLayout.setOnClickListener(this);

		getCodeButton = (Button) findViewById(R.id.NewCheckCodeBtnGet);
		getCodeButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.NewCheckCodeBtnLogin);
		loginButton.setOnClickListener(this);
		telLayout = findViewById(R.id.NewCheckCodeTel);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 显示期间接收短信
		smsReceiver = new SmsReceiver(this);
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// SYSTEM_HIGH_PRIORITY places this receiver early among the receivers of the ordered SMS
		// broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check and the reset after unregistering make a second pause harmless;
		// unregistering the same receiver twice would throw.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the timer tasks from touching the button and handler after the
		// page is gone.
		cancelCountdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			hideKeyboard();
			finish();
			break;
		case R.id.FrameLayoutPhoneDelect:
			// Clearing the field also hides its clear button at once, without waiting for a
			// watcher.
			phoneEdit.setText("");
			phoneClearLayout.setVisibility(View.GONE);
			break;
		case R.id.FrameLayoutCheckCodeDelect:
			codeEdit.setText("");
			codeClearLayout.setVisibility(View.GONE);
			break;
		case R.id.NewCheckCodeBtnGet:
			if (isPhoneValid()) {
				// 回调 3 失败时重新可点
				getCodeButton.setClickable(false);
				UserApi userApi = new UserApi(this);
				RequestParams params = new RequestParams(3);
				// The code request uses the key "record.regMobile" and the paging values, the same
				// as the phone check; login uses "mobile" instead.
				params.put("record.regMobile", phoneEdit.getText().toString().trim());
				params.put("pageNo", 1);
				params.put("pageSize", 20);
				userApi.sendRegisterMsg(params, callback);
			}
			break;
		case R.id.NewCheckCodeBtnLogin:
			if (isPhoneValid()) {
				String code = codeEdit.getText().toString().trim();
				// The code is trimmed before the check, so spaces alone count as missing.
				if (TextUtils.isEmpty(code)) {
					ToastUtils.show("请输入验证码");
					return;
				}
				// The dialog is kept in loadingView, inherited from BaseActivity; nothing in this
				// class closes it.
				loadingView = new LoadingDialog(this, "登录中，先吃两口~~", R.anim.loading);
				loadingView.show();
				UserApi userApi = new UserApi(this);
				RequestParams params = new RequestParams(1);
				params.put("mobile", phoneEdit.getText().toString().trim());
				params.put("checkCode", code);
				userApi.loginByCheckCode(params, callback);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The number is trimmed first. An empty number shows tip8, a malformed one shows tip4, and
	 * only a number that passes returns true.
	 */
	private boolean isPhoneValid() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.show(getString(R.string.register_activity_tip8));
			return false;
		}
		// The whole string must match. For example, 13812345678 passes, 12812345678 fails on its
		// second digit, and a 10-digit number fails on length.
		if (!Pattern.matches(phonePattern, phone)) {
			ToastUtils.show(getString(R.string.order_confirmation_user_activity_tip4));
			return false;
		}
		return true;
	}

	/**
	 * 输入满 11 位时检查手机号：格式对时向服务器查询（请求 2）。
	 */
	final boolean checkPhoneNumber() {
		// An invalid number returns false and already shows its toast. A true result only means
		// that request 2 was sent; the answer arrives in the callback.
		if (!isPhoneValid()) {
			return false;
		}
		UserApi userApi = new UserApi(this);
		RequestParams params = new RequestParams(2);
		params.put("record.regMobile", phoneEdit.getText().toString().trim());
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		userApi.validateMobile(params, callback);
		return true;
	}

	/**
	 * 短信正文里第一串 4 到 6 位的数字；没有时为 null。
	 */
	final String parseVerifyCode(String body) {
		if (body == null) {
			return null;
		}
		// The lookarounds require that no digit stands right before or after the match. In "code
		// 4821, valid 5 min" this gives "4821". An 8-digit run such as 12345678 is skipped whole
		// rather than cut to its first six digits.
		Matcher matcher = Pattern.compile("(?<![0-9])[0-9]{4,6}(?![0-9])").matcher(body);
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * 开始 60 秒倒计时：每秒刷新按钮文字，到 0 时按钮重新可点；60 秒后显示客服电话提示。
	 */
	final void startCountdown() {
		// The first tick runs 1 s after scheduling and repeats every second. Ticks at 1 s to 59 s
		// take the count from 60 down to 1, sending message 1 each time. The tick at 60 s finds 1,
		// sets 0, cancels only that task, makes the button clickable and sends message 2.
		countdown = 60;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (countdown > 1) {
					countdown--;
					countdownHandler.sendEmptyMessage(1);
				} else {
					countdown = 0;
					cancel();
					getCodeButton.setClickable(true);
					countdownHandler.sendEmptyMessage(2);
				}
			}
		}, 1000, 1000);
		// This task is on the same timer and fires at 60 s. The cancel inside the tick task stops
		// only that task, not the timer, so this one still runs.
		timer.schedule(new CountdownTask(this), 60 * 1000);
	}

	final void cancelCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Posts message 1, the one each tick sends, right away rather than a second later.
	 */
	final void showCountdown() {
		countdownHandler.sendEmptyMessage(1);
	}

	/**
	 * 登录成功：保存用户，停止倒计时。
	 */
	final void onLoginSuccess() {
		// userInfo is saved exactly as the field holds it. Nothing in this class assigns it, so
		// the caller has to fill it before this runs.
		ServerConfig.enableCrashReport = true;
		UserInfo.saveUserInfo(userInfo);
		cancelCountdown();
	}
}
