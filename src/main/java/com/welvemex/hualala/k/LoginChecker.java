/*
 * Returns true at once when AppState.loggedIn is set. Otherwise it starts LoginActivity with
 * typeInput 3 and returns false, so the caller stops and starts again after the user comes back.
 */
package com.welvemex.hualala.k;

import android.app.Activity;
import android.content.Intent;

import com.welvemex.hualala.activity.LoginActivity;
import com.welvemex.hualala.util.AppState;

/**
 * 支付前检查是否已登录。未登录时打开登录页（typeInput 3：登录后只关闭登录页，回到当前页），
 * 并返回 false，由调用方在用户登录回来后再发起。
 */
public final class LoginChecker {
	private final Activity activity;

	public LoginChecker(Activity activity) {
		this.activity = activity;
	}

	public final boolean check() {
		if (AppState.loggedIn) {
			return true;
		}
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		intent.putExtra("typeInput", 3);
		activity.startActivity(intent);
		return false;
	}
}
