package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.view.View;

import com.welvemex.hualala.camera.CameraManager;

/**
 * 扫描二维码 (API 14 and later): the same scanner as CaptureLowActivity, with its own light
 * toggle and close button listeners.
 */
public class CaptureActivity extends CaptureLowActivity {

	// 1: 灯关着, 点一下打开; 0: 灯开着
	int scanIndex = 1;
	CameraManager cameraManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraManager = CameraManager.get();
	}

	@Override
	View.OnClickListener createLightListener() {
		return new CaptureToggleListener(this);
	}

	@Override
	View.OnClickListener createCloseListener() {
		return new FinishClickListener(this);
	}

}
