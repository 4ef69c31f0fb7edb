/*
 * Edits one delivery address of the current user, or creates a new one. If the launching intent
 * carries a UserAddressInfo under "userAddressInfo", the form is filled from it and the delete row
 * is shown. In that case save sends updateAddress with the item id. Without it, save sends
 * addAddress and the delete row is hidden. Before any request, save validates the name, then
 * whether the phone is empty, then the phone format through PhoneUtils.isMobileNumber, then the
 * address. Add, update and delete all report to the same AddressChangeListener.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.PhoneUtils;
import com.welvemex.hualala.util.ToastUtils;

// 修改个人地址
public class ChangeUserAddressActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup genderGroup;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private Intent intent;
    /**
     * Null means the screen is creating a new address; non-null means it is editing this one.
     */
    private UserAddressInfo addressInfo;
    private RelativeLayout deleteLayout;
    // "0" 表示女士, "1" 表示先生
    private String sex = "";

    ResultListener callback = new AddressChangeListener(this);

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the label of the checked button rather than its id. The label "女士" maps to "0",
        // and any other label maps to "1".
        RadioButton checkButton = (RadioButton) findViewById(group
                .getCheckedRadioButtonId());
        sex = checkButton.getText().toString();
        if (sex.equals("女士")) {
            sex = "0";
        }
        else {
            sex = "1";
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RelativeLayoutBack:
                finish();
                break;
            case R.id.RelativeLayoutNext:

                // The add and edit branches validate in the same way and differ only in the API
                // call and the extra itemID parameter.
                if (addressInfo == null) {
                    // Every field is trimmed, so input made only of spaces counts as empty.
                    if (nameEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写姓名");
                    }
                    else if (phoneEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写手机号码");
                    }
                    else if (PhoneUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                        if (addressEdit.getText().toString().trim().equals("")) {
                            ToastUtils.show("请填写地址");
                        }
                        else {
                            loadingView = new LoadingDialog(this);
                            loadingView.show();
                            UserApi userApi = new UserApi(this);

                            RequestParams params = new RequestParams(2);
                            // The user id comes from the UserInfo singleton, not from the intent.
                            params.put("property.userID", UserInfo.getInstance().getUserId());
                            params.put("property.userMobile", phoneEdit.getText().toString().trim());
                            params.put("property.address", addressEdit.getText().toString().trim());
                            params.put("property.userName", nameEdit.getText().toString().trim());
                            // sex is "" if no radio button was ever checked, and that empty value
                            // is sent as is.
                            params.put("property.userSex", sex);
                            userApi.addAddress(params, callback);
                        }
                    }
                    else {
                        ToastUtils.show("请填写正确的手机号码");
                    }
                }
                else {
                    if (nameEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写姓名");

                    }
                    else if (phoneEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show("请填写手机号码");

                    }
                    else if (PhoneUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                        if (addressEdit.getText().toString().trim().equals("")) {
                            ToastUtils.show("请填写地址");

                        }
                        else {
                            loadingView = new LoadingDialog(this);
                            loadingView.show();
                            UserApi userApi = new UserApi(this);
                            RequestParams params = new RequestParams(1);
                            params.put("property.userID", UserInfo.getInstance().getUserId());
                            params.put("property.userMobile", phoneEdit.getText().toString().trim());
                            params.put("property.address", addressEdit.getText().toString().trim());
                            params.put("property.userName", nameEdit.getText().toString().trim());
                            params.put("property.userSex", sex);
                            params.put("property.itemID", addressInfo.getItemId());
                            userApi.updateAddress(params, callback);
                        }
                    }
                    else {
                        ToastUtils.show("请填写正确的手机号码");

                    }
                }

                break;
            case R.id.rel_delete_address:
                // This reads addressInfo.getItemId(). The delete row is only made visible when
                // addressInfo is non-null.
                loadingView = new LoadingDialog(this);
                loadingView.show();
                UserApi userApi = new UserApi(this);

                RequestParams params = new RequestParams(3);
                params.put("property.userID", UserInfo.getInstance().getUserId());
                params.put("property.itemID", addressInfo.getItemId());
                userApi.deleteAddress(params, callback);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_address);
        intent = getIntent();
        // getParcelableExtra returns null when the extra is absent, which selects the new-address
        // mode used throughout.
        addressInfo = intent.getParcelableExtra("userAddressInfo");

        initTitleBarBothButtons();
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        genderGroup = (RadioGroup) findViewById(R.id.rg1);
        maleButton = (RadioButton) findViewById(R.id.rb1);
        femaleButton = (RadioButton) findViewById(R.id.rb2);
        deleteLayout = (RelativeLayout) findViewById(R.id.rel_delete_address);
        deleteLayout.setOnClickListener(this);
        // The listener is attached before the setChecked calls below, so those calls fire
        // onCheckedChanged and set sex.
        genderGroup.setOnCheckedChangeListener(this);

        titleBar.setTitle("编辑地址");
        titleBar.setNextText("保存");
        titleBar.refresh();
        if (addressInfo == null) {
            deleteLayout.setVisibility(View.GONE);
            // A new address defaults to the female button, so sex starts as "0".
            femaleButton.setChecked(true);

        }
        else {
            deleteLayout.setVisibility(View.VISIBLE);
            nameEdit.setText(addressInfo.getUserName());
            phoneEdit.setText(addressInfo.getUserMobile());
            addressEdit.setText(addressInfo.getAddress());
            // A stored userSex other than 0 or 1 checks neither button, which leaves sex as "".
            if (addressInfo.getUserSex() == 0) {
                femaleButton.setChecked(true);

            }
            else if (addressInfo.getUserSex() == 1) {
                maleButton.setChecked(true);
            }
        }

    }

}
