/*
 * Collects the settings screen's views: a title bar, a scroll view and a content layout; an
 * environment group with www, dohko and mu radio buttons and texts; a debug data check box; and
 * proxy controls with a check box and ip and port edit fields. Each is found by id once in the
 * constructor and held in a public field. The class only holds views, and it reads no radio
 * choice, check state or typed text itself.
 */
package com.welvemex.hualala.order;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;

public final class SettingsHolder extends ViewFinder {
    public ScrollView scrollView;
    public TitleBarView titleBar;
    public LinearLayout contentLayout;
    public LinearLayout huanjingLayout;
    /**
     * This is declared next to the three environment radio buttons, though its id is
     * user_voucher_radio.
     */
    public RadioGroup voucherRadioGroup;
    public RadioButton wwwRadioButton;
    public TextView wwwText;
    public RadioButton dohkoRadioButton;
    public TextView dohkoText;
    public RadioButton muRadioButton;
    public TextView muText;
    public LinearLayout debugDataLayout;
    public CheckBox useDebugDataCheckBox;
    public TextView debugDataText;
    public LinearLayout proxySettingLayout;
    public CheckBox useProxyCheckBox;
    public TextView useProxyText;
    public LinearLayout proxyIpLayout;
    public TextView proxyIpText;
    /**
     * ipAddressEdit and portEdit are plain EditText fields, and this class does no parsing or
     * checking of their text.
     */
    public EditText ipAddressEdit;
    public LinearLayout proxyPortLayout;
    public TextView proxyPortText;
    public EditText portEdit;

    public SettingsHolder(Object holded) {
        super(holded);

        titleBar = (TitleBarView) findView(R.id.TitleBar);
        scrollView = (ScrollView) findView(R.id.ScrollView);
        // contentLayout is cast to LinearLayout under the id RelativeLayout, and the proxy ip and
        // port layouts under RelativeLaytout ids are LinearLayout too, so the casts set the types
        // the layout must declare.
        contentLayout = (LinearLayout) findView(R.id.RelativeLayout);
        huanjingLayout = (LinearLayout) findView(R.id.RelativeLayoutHuanJing);
        voucherRadioGroup = (RadioGroup) findView(R.id.user_voucher_radio);
        wwwRadioButton = (RadioButton) findView(R.id.ButtonWWW);
        wwwText = (TextView) findView(R.id.TextViewWWW);
        dohkoRadioButton = (RadioButton) findView(R.id.ButtonDOHKO);
        dohkoText = (TextView) findView(R.id.TextViewDOHKO);
        muRadioButton = (RadioButton) findView(R.id.ButtonMU);
        muText = (TextView) findView(R.id.TextViewMU);
        debugDataLayout = (LinearLayout) findView(R.id.RelativeLayoutDebugDataSetting);
        useDebugDataCheckBox = (CheckBox) findView(R.id.CheckBoxIsUseDebugData);
        debugDataText = (TextView) findView(R.id.TextViewDebugDataSetting);
        proxySettingLayout = (LinearLayout) findView(R.id.RelativeLayoutProxySetting);
        useProxyCheckBox = (CheckBox) findView(R.id.CheckBoxIsUseProxy);
        useProxyText = (TextView) findView(R.id.TextViewUseProxy);
        proxyIpLayout = (LinearLayout) findView(R.id.RelativeLaytoutIpAddress);
        proxyIpText = (TextView) findView(R.id.TextViewProxyIpAddress);
        ipAddressEdit = (EditText) findView(R.id.EditTextIpAddress);
        proxyPortLayout = (LinearLayout) findView(R.id.RelativeLaytoutPort);
        proxyPortText = (TextView) findView(R.id.TextViewProxyPort);
        portEdit = (EditText) findView(R.id.EditTextPort);

    }
}
