/*
 * Lets a tester choose the server prefix and the debug-data flag. onCreate reads the stored prefix
 * and checks the matching radio button before either listener is registered, so showing the
 * current value writes nothing back. After that, each change goes straight to AppSettings.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.order.SettingsHolder;
import com.welvemex.hualala.resource.R;

/**
 * 调试设置（仅测试环境由“更多”打开）
 * <p>
 * 选择服务器地址前缀 (hualala_serversetting：正式 / mu / dohko) 与开放Api调试数据开关
 * (hualala_debugdatasetting)，每次改动立即写入 AppSettings。
 */
public class DebugSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private SettingsHolder views;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_setting);
		initTitleBarOnly();
		views = new SettingsHolder(this);
		// 显示当前设置
		String server = AppSettings.getSetting("hualala_serversetting");
		if ("http://mu.".equals(server)) {
			views.voucherRadioGroup.check(R.id.ButtonMU);
		} else if ("http://dohko.".equals(server)) {
			views.voucherRadioGroup.check(R.id.ButtonDOHKO);
		} else if (server == null || "http://".equals(server)) {
			views.voucherRadioGroup.check(R.id.ButtonWWW);
		}
		views.useDebugDataCheckBox.setChecked(AppSettings.isDebugDataEnabled());
		views.voucherRadioGroup.setOnCheckedChangeListener(this);
		views.useDebugDataCheckBox.setOnCheckedChangeListener(new DebugSettingCheckListener(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.ButtonWWW: // 正式
				AppSettings.setServerToDefault();
				break;
			case R.id.ButtonMU: // 内测
				AppSettings.setServerToMu();
				break;
			case R.id.ButtonDOHKO: // dohko内测
				AppSettings.setServerToDohko();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		titleBar.setTitle("调试设置");
		titleBar.setRightButtonVisible(false);
		titleBar.refresh();
		super.onResume();
	}
}
