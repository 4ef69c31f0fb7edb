package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;

/**
 * 调试设置（仅测试环境由“更多”打开）
 * <p>
 * 选择服务器地址前缀 (hualala_serversetting：正式 / mu / dohko) 与开放Api调试数据开关
 * (hualala_debugdatasetting)，每次改动立即写入 AppSettings。
 */
public class DebugSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup serverGroup; // 服务器
	private CheckBox debugDataCheck; // 调试数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_setting);
		initTitleBarOnly();
		serverGroup = (RadioGroup) findViewById(R.id.RadioGroupServer);
		debugDataCheck = (CheckBox) findViewById(R.id.CheckBoxDebugData);
		// 显示当前设置
		String server = AppSettings.getSetting("hualala_serversetting");
		if ("http://mu.".equals(server)) {
			serverGroup.check(R.id.RadioButtonServerMu);
		} else if ("http://dohko.".equals(server)) {
			serverGroup.check(R.id.RadioButtonServerDohko);
		} else if (server == null || "http://".equals(server)) {
			serverGroup.check(R.id.RadioButtonServerDefault);
		}
		debugDataCheck.setChecked(AppSettings.isDebugDataEnabled());
		serverGroup.setOnCheckedChangeListener(this);
		debugDataCheck.setOnCheckedChangeListener(new DebugSettingCheckListener(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.RadioButtonServerDefault: // 正式
				AppSettings.setServerToDefault();
				break;
			case R.id.RadioButtonServerMu: // 内测
				AppSettings.setServerToMu();
				break;
			case R.id.RadioButtonServerDohko: // dohko内测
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
