/*
 * Check-change listener that writes each new checked state straight to
 * AppSettings.setDebugDataEnabled, whichever button fired.
 */
package com.welvemex.hualala.activity;

import android.widget.CompoundButton;

import com.welvemex.hualala.config.AppSettings;

final class DebugSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DebugSettingActivity activity;

	DebugSettingCheckListener(DebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		AppSettings.setDebugDataEnabled(isChecked);
	}

}
