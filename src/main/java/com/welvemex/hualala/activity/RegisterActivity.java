/*
 * Registration form with phone, login name, password and repeated password. Each field is checked
 * locally when it loses focus. A phone or name that passes is also sent to the server through
 * UserApi, and all replies go to requestCallback. The get-code button first requires
 * phoneAvailable, then re-validates the name and re-checks it with the server; requesting stays
 * true until reShowPopWindow clears it. Views, clear buttons and listeners are set up in onResume,
 * while onCreate only reads the intent extras.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ClearableEditTextHelper;
import com.welvemex.hualala.ui.OnFocusChangedListener;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ToastUtils;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        OnFocusChangedListener {

    /**
     * 电话号码输入框
     */
    private EditText phoneEdit;

    /**
     * 姓名输入框
     */
    private EditText nameEdit;

    /**
     * 密码输入框
     */
    private EditText passwordEdit;

    /**
     * 重复密码输入框
     */
    private EditText passwordRepeatEdit;

    /**
     * Clear buttons are faded to alpha 60 of 255 in onResume and paired with their fields by
     * ClearableEditTextHelper.
     */
    FrameLayout phoneDeleteLayout;
    private FrameLayout nameDeleteLayout;
    private FrameLayout passwordDeleteLayout;
    private FrameLayout passwordRepeatDeleteLayout;

    private TitleBarView titleBar6;
    private Button getCodeButton, userTreatyButton;
    private View userLine;

    /**
     * Login names are 5 to 20 letters, digits or underscores: "abc_12" passes, "ab" is too short
     * and "abc-12" has a forbidden character.
     */
    private String namePattern = "^[a-zA-Z0-9_]{5,20}$";
    /**
     * Used to refuse all-digit names: "12345" fits namePattern but also matches this, so
     * validateName rejects it.
     */
    private String numberPattern = "^[0-9]{1,20}$";
    /**
     * Eleven digits, a 1 followed by a digit from 3 to 9: a number starting 13 passes, while one
     * starting 12, or one of only 10 digits, fails.
     */
    private String phonePattern = "^1[3456789][0-9]{9}$";

    /**
     * Hold the text captured by the last validate call, not the live field contents; the server
     * checks and the repeat comparison use these copies.
     */
    String passwordText, nameText, phoneText;

    boolean phoneAvailable;

    boolean loginNameAvailable;

    /**
     * inputType and previousView come from the "typeInput" and "beforeView" extras and are 0 when
     * absent.
     */
    int inputType;

    UserOrder order;
    int previousView;

    /**
     * Set when a get-code click passes the phone gate; reShowPopWindow clears it.
     */
    boolean requesting;


    /**
     * Shared by both server checks, which use RequestParams numbers 2 (phone) and 3 (login name).
     */
    ResultListener requestCallback = new RegisterCallback(this);


    /**
     * Sends the phone as record.regMobile; the reply goes to requestCallback and nothing is
     * returned here.
     */
    final void checkPhoneRegistered(String phone) {
        UserApi userApi = new UserApi(this);

        RequestParams params = new RequestParams(2);
        params.put("record.regMobile", phone);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        userApi.validateMobile(params, requestCallback);
    }

    private void checkLoginNameAvailable(String loginName) {
        UserApi userApi = new UserApi(this);
        RequestParams params = new RequestParams(3);
        params.put("record.userLoginName", loginName);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        userApi.validateLoginName(params, requestCallback);
    }

    /**
     * Copies the field into phoneText before checking, even when the check then fails. Empty input
     * and a pattern mismatch show different toasts, and only a match returns true.
     */
    final boolean validatePhone() {
        boolean result = false;
        phoneText = phoneEdit.getText().toString();
        if (phoneText == null || phoneText.equals("")) {
            ToastUtils.show(HualalaApp.getInstance().getString(
                    R.string.register_activity_tip8));
        } else if (!Pattern.matches(phonePattern, phoneText)) {
            ToastUtils.show(HualalaApp.getInstance().getString(R.string.order_confirmation_user_activity_tip4));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks in order for empty input, a namePattern mismatch and an all-digit name; each failure
     * shows its own toast and returns false.
     */
    private boolean validateName() {
        boolean result = false;
        nameText = nameEdit.getText().toString();
        if (nameText == null || nameText.equals("")) {
            ToastUtils.show(HualalaApp.getInstance().getString(
                    R.string.register_activity_tip6));
        } else {
            boolean nm = Pattern.matches(namePattern, nameText);
            if (!nm) {
                ToastUtils.show(HualalaApp.getInstance().getString(
                        R.string.register_activity_tip2));
            } else {
                boolean ntm = Pattern.matches(numberPattern, nameText);
                if (ntm) {
                    ToastUtils.show(HualalaApp.getInstance().getString(
                            R.string.register_activity_tip14));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Accepts 6 to 16 characters inclusive: a 5-character password is refused, 6 and 16 pass, 17
     * is refused.
     */
    final boolean validatePassword() {
        boolean result = false;
        passwordText = passwordEdit.getText().toString();
        if (passwordText == null || passwordText.equals("")) {
            ToastUtils.show(HualalaApp.getInstance().getString(
                    R.string.register_activity_tip7));
        } else {
            if (passwordText == null) {
                ToastUtils.show(HualalaApp.getInstance().getString(
                        R.string.register_activity_tip15));
            } else {
                int pwdLength = passwordText.length();
                if (pwdLength < 6 || pwdLength > 16) {
                    ToastUtils.show(HualalaApp.getInstance().getString(
                            R.string.register_activity_tip11));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Applies the same 6-to-16 rule, then compares against passwordText, which only
     * validatePassword fills. While passwordText is null the comparison fails and the mismatch
     * toast is shown.
     */
    final boolean validatePasswordRepeat() {
        boolean result = false;
        String passwordRepeatText = passwordRepeatEdit.getText().toString();
        if (passwordRepeatText == null || passwordRepeatText.equals("")) {
            ToastUtils.show(HualalaApp.getInstance().getString(
                    R.string.register_activity_tip13));
        } else {
            if (passwordRepeatText == null) {
                ToastUtils.show(HualalaApp.getInstance().getString(
                        R.string.register_activity_tip13));
            } else {
                int pwdLenghth = passwordRepeatText.length();
                if (pwdLenghth < 6 || pwdLenghth > 16) {
                    ToastUtils.show(HualalaApp.getInstance().getString(
                            R.string.register_activity_tip12));
                } else {
                    if (passwordRepeatText == null
                            || passwordRepeatText.equals(passwordText)) {
                        result = true;
                    } else {
                        ToastUtils.show(HualalaApp.getInstance().getString(
                                R.string.register_activity_tip5));
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final void onFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.RegisterEditPhone:
                    if (this.validatePhone()) {
                        checkPhoneRegistered(phoneText);
                    }
                    break;
                case R.id.RegisterEditName:
                    if (validateName()) {
                        checkLoginNameAvailable(nameText);
                    }
                    break;
                case R.id.RegisterEditPassword:
                    validatePassword();
                    break;
                case R.id.RegisterEditPasswordRepeat:
                    validatePasswordRepeat();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RelativeLayoutBack: {
                this.hideKeyboard();
                finish();
                break;
            }
            case R.id.RegisterBtnGet: {
                // phoneAvailable must be true before anything is validated. requesting is set
                // before validation and stays true even if validation fails.
                if (!phoneAvailable) {
                    ToastUtils.show(HualalaApp.getInstance().getResources().getString(R.string.register_activity_tip1));
                } else {
                    requesting = true;
                    if (validateName()) {
                        checkLoginNameAvailable(nameText);
                    }
                }
                break;
            }
            // Opens the user agreement without finishing this screen, so back returns to the form.
            case R.id.RegisterBtnUser: {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, UserTreatyActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only reads the extras; absent "UserOrder" leaves order null.
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.setContentView(R.layout.register);

        Intent intent = this.getIntent();
        inputType = intent.getIntExtra("typeInput", 0);
        order = intent.getParcelableExtra("UserOrder");
        previousView = intent.getIntExtra("beforeView", 0);
    }

    /**
     * Attached to the phone field once, on the first resume.
     */
    TextWatcher textWatcher = new RegisterPhoneWatcher(this);

    /**
     * 用户名检查有了回复：这次获取验证码的请求结束，下次点击重新开始。
     */
    final void reShowPopWindow() {
        requesting = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up here rather than in onCreate, so this setup runs again on every
        // resume. The watcher and focus helpers are attached only on the first resume.
        boolean firstSetup = phoneEdit == null;
        phoneEdit = (EditText) findViewById(R.id.RegisterEditPhone);
        if (firstSetup) {
            phoneEdit.addTextChangedListener(textWatcher);
        }

        nameEdit = (EditText) findViewById(R.id.RegisterEditName);
        nameEdit.setSelection(nameEdit.length());// 光标移到末尾
        passwordEdit = (EditText) findViewById(R.id.RegisterEditPassword);
        passwordRepeatEdit = (EditText) findViewById(R.id.RegisterEditPasswordRepeat);

        phoneDeleteLayout = (FrameLayout) findViewById(R.id.FrameLayoutPhoneDelect);
        phoneDeleteLayout.getBackground().setAlpha(60);
        nameDeleteLayout = (FrameLayout) findViewById(R.id.FrameLayoutNameDelect);
        nameDeleteLayout.getBackground().setAlpha(60);
        passwordDeleteLayout = (FrameLayout) findViewById(R.id.FrameLayoutPasswordDelect);
        passwordDeleteLayout.getBackground().setAlpha(60);
        passwordRepeatDeleteLayout = (FrameLayout) findViewById(R.id.FrameLayoutPasswordRepeatDelect);
        passwordRepeatDeleteLayout.getBackground().setAlpha(60);
        // 失去焦点时检测内容焦点
        if (firstSetup) {
            new ClearableEditTextHelper(phoneEdit, phoneDeleteLayout, this);
            new ClearableEditTextHelper(nameEdit, nameDeleteLayout, this);
            new ClearableEditTextHelper(passwordEdit, passwordDeleteLayout, this);
            new ClearableEditTextHelper(passwordRepeatEdit,
                    passwordRepeatDeleteLayout, this);
        }

        // These click listeners are set again on every resume; setOnClickListener replaces the
        // previous one, so they don't pile up.
        titleBar6 = (TitleBarView) this.findViewById(R.id.TitleBar);
        titleBar6.getBackLayout().setOnClickListener(this);

        getCodeButton = (Button) this.findViewById(R.id.RegisterBtnGet);
        getCodeButton.setOnClickListener(this);

        userTreatyButton = (Button) this.findViewById(R.id.RegisterBtnUser);
        userTreatyButton.setOnClickListener(this);

        userLine = (View) this.findViewById(R.id.RegisterUserLine);
        userLine.setBackgroundColor(HualalaApp.getInstance().getResources()
                .getColor(R.color.fffffff));

        // 设置标题
        titleBar6.setTitle("注册");

        // 设置按钮
        titleBar6.setCartVisible(false);
        // refresh applies the title and the hidden cart, which were only stored by the calls
        // before it.
        titleBar6.refresh();

    }
}
