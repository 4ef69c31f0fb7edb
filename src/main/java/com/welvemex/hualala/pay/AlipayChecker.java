/*
 * Tells whether the Alipay client package is installed by asking PackageManager for its package
 * info. A NameNotFoundException is the not-installed case and also shows a toast.
 */
package com.welvemex.hualala.pay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.welvemex.hualala.util.ToastUtils;

/**
 * 检查支付宝客户端是否已安装。未安装时提示用户先安装，并返回 false，调用方不再打开支付页。
 */
public final class AlipayChecker {

	/** 支付宝客户端的包名 */
	static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	private final Activity activity;

	public AlipayChecker(Activity activity) {
		this.activity = activity;
	}

	public final boolean isAvailable() {
		try {
			// Flags 0 asks for no extra info. Only the lookup succeeding or throwing matters.
			activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtils.show("请先安装支付宝客户端");
			return false;
		}
	}
}
