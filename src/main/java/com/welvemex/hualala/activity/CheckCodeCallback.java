/*
 * Receives the results of the check code screen's network calls and updates NewCheckCodeActivity
 * to match. Both onSuccess and onError first dismiss any loading view, then switch on the method
 * id. Method 1 logs in with the code: on success it stores the login state, token and current
 * user, then typeInput picks where to go next; on failure it shows a message for each error code.
 * Method 2 reads a back_info flag. Method 3 gets a code: it starts the resend countdown on success
 * and makes the button clickable again on failure.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

/**
 *
 * 验证码服务回调处理
 */
final class CheckCodeCallback implements ResultListener {
	final NewCheckCodeActivity activity;

	CheckCodeCallback(NewCheckCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int method, ApiResult apiResult) {
		if (activity.loadingView != null) activity.loadingView.cancel();

		switch (method) {
			case 1:
				activity.userInfo = (UserInfo)apiResult.getObject();

				// Login state, token and current user are saved before onLoginSuccess runs, so
				// that call and any screen opened next see the signed-in user.
				AppSettings.saveLoginState("true");
				AppSettings.setOauthAccessToken(activity.userInfo.getAccessToken());
				UserInfo.setCurrent(activity.userInfo);

				activity.onLoginSuccess();

				// typeInput 2 turns on sync and closes. 1 forwards the order, user and beforeView
				// to OrderPayInfoActivity. 3 just closes. Any other value unwinds the activity
				// stack.
				if (activity.typeInput == 2) {
					ServerConfig.enableSync = true;
					activity.finish();
				} else if (activity.typeInput == 1) {
					Intent intent = new Intent();
					intent.setClass(activity, OrderPayInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("UserOrder", activity.userOrder);
					intent.putExtras(bundle);
					intent.putExtra("User", (Parcelable) activity.userInfo);
					intent.putExtra("beforeView", activity.beforeView);
					activity.startActivity(intent);
					activity.finish();
				} else if (activity.typeInput == 3) {
					activity.finish();
				} else {
					// Walks HualalaApp.activities from the top down and finishes each one until it
					// meets UserCenterActivity, which ends the walk. MainActivity, MoreActivity,
					// ShopSearchActivity and NearShopActivity are stepped over without being
					// finished. Example: the stack [Main, UserCenter, Detail, Check] finishes
					// Check and Detail, then stops.
					for (int i = HualalaApp.activities.size() - 1; i >= 0; i--) {
						if (!HualalaApp.activities.get(i).getClass().getName()
								.equals("com.welvemex.hualala.activity.UserCenterActivity")) {
							if (!HualalaApp.activities.get(i).getClass().getName()
									.equals("com.welvemex.hualala.activity.MainActivity")) {
								if (!HualalaApp.activities.get(i).getClass().getName()
										.equals("com.welvemex.hualala.activity.MoreActivity")) {
									if (!HualalaApp.activities.get(i).getClass().getName()
											.equals("com.welvemex.hualala.activity.ShopSearchActivity")) {
										if (!HualalaApp.activities.get(i).getClass().getName()
												.equals("com.welvemex.hualala.activity.NearShopActivity")) {
											HualalaApp.activities.get(i).finish();
										}
									}
								}
							}
						} else break;
					}
				}
				break;

			case 2:
				if (apiResult.getData() != null) {
					String pendingFlag = (String)apiResult.getData().getProperties().get("back_info");
					// back_info "101" sets pendingFlag and any other value clears it. With no data
					// the flag keeps its earlier value, which then decides whether the detail
					// toast shows.
					if (pendingFlag.equals("101")) {
						activity.pendingFlag = true;
					} else {
						activity.pendingFlag = false;
					}
				}
				
				if (!activity.pendingFlag) {
					// Shows the second "-"-separated part of the detail, e.g. "E1-msg" shows
					// "msg". Without a hyphen, the whole message is shown.
					String detail = apiResult.getDetail();
					if (detail != null) {
						String[] parts = detail.split("-");
						ToastUtils.show(parts.length > 1 ? parts[1] : detail);
					}
				}
				break;

			case 3:
				// The old countdown is cancelled before a new one starts. The button stays
				// unclickable meanwhile; onError for method 3 makes it clickable again.
				activity.cancelCountdown();
				activity.getCodeButton.setClickable(false);
				activity.startCountdown();
				activity.showCountdown();
				break;

			default:
				break;
		}
	}

	@Override
	public final void onError(int method, ApiResult apiResult) {
		if (activity.loadingView != null) activity.loadingView.cancel();

		switch (method) {
			case 1:
				String code = apiResult.getCode();
				// An empty code is treated as a network problem: a toast shows and the screen
				// closes.
				if (TextUtils.isEmpty(code)) {
					ToastUtils.show("哎呦～网络连接有问题哦～");

					activity.finish();
				} else {
					if (code.equals("BU20001")) {
						ToastUtils.show("缺少相关参数");
					} else if (code.equals("BU20002")) {
						ToastUtils.show("手机验证码已验证");
					} else if (code.equals("BU20003")) {
						ToastUtils.show("手机验证码已过期");
					} else if (code.equals("BU20004")) {
						ToastUtils.show("手机验证码错误");
					} else if (code.equals("BU20005")) {
						ToastUtils.show("获取用户信息失败");
					} else if (code.equals("BU20006")) {
						ToastUtils.show(" 验证码成功，非注册用户");
					} else if (code.equals("40111")) {
						ToastUtils.show(activity.getString(R.string.login_activity_tip4));
						AppSettings.setUserAccount(null);
						AppSettings.setUserPassword(null);
					} else if (code.equals("400012")) {
						ToastUtils.show(activity.getString(R.string.login_activity_tip5));
						AppSettings.setUserAccount(null);
						AppSettings.setUserPassword(null);
					} else {
						ToastUtils.show(apiResult.getDetail());// 上面给定相关错误提示，返回到错误信息
					}

					// Whichever branch above ran, any non-empty error code clears the saved
					// account and password.
					AppSettings.setUserAccount(null);
					AppSettings.setUserPassword(null);
				}
				break;

			case 3:
				ToastUtils.show("获取验证码失败，请稍后再试");
				activity.getCodeButton.setClickable(true);
				break;

			default:
				break;
		}
	}
}
