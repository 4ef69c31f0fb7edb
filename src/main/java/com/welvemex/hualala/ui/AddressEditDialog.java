/*
 * Bottom sheet that edits a pickup contact's name and phone, prefilled from the passed address.
 * Cancel only dismisses. Save trims both fields and checks them in order. The first failure shows
 * a toast and keeps the sheet open. On success it updates the address and the activity's order,
 * caches the address, then dismisses.
 */
package com.welvemex.hualala.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.welvemex.hualala.activity.OrderConfirmationActivity;
import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.PhoneUtils;
import com.welvemex.hualala.util.ToastUtils;

/**
 * 编辑自提联系人的对话框
 * <p>
 * It starts from the name and phone in the shared address. Saving writes them back into that
 * address and into the order's contact, and stores the address under "ZITI_USERADDRESS_INFO",
 * the key the order screen loads it from.
 */
public final class AddressEditDialog extends ActionSheetDialog {
    private final OrderConfirmationActivity activity;
    /**
     * The address object is changed in place, so the caller's instance sees saved edits.
     */
    private final UserAddressInfo address;
    private EditText nameInput;
    private EditText phoneInput;

    public AddressEditDialog(OrderConfirmationActivity activity, UserAddressInfo address) {
        super(activity);
        this.activity = activity;
        this.address = address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_edit_dialog);
        nameInput = (EditText) findViewById(R.id.et_address_edit_name);
        phoneInput = (EditText) findViewById(R.id.et_address_edit_phone);
        nameInput.setText(address.getUserName());
        phoneInput.setText(address.getUserMobile());
        findViewById(R.id.btn_address_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_address_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Bottom gravity is set again here. ActionSheetDialog.show also sets it after showing.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void save() {
        // Trimming makes "  " count as an empty name, and stored values carry no surrounding
        // spaces.
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入联系人姓名");
            return;
        }
        // The name is checked first, so an empty name and a bad phone show only the name toast.
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        // The address and order are both updated before caching, so the cached copy holds the new
        // name and phone.
        address.setUserName(name);
        address.setUserMobile(phone);
        activity.getOrder().setUserName(name);
        activity.getOrder().setUserMobile(phone);
        CacheHelper.saveObject("ZITI_USERADDRESS_INFO", address);
        dismiss();
    }
}
