/*
 * Handles the login request result (token 1) for the login screen. Both callbacks cancel the
 * loading view first. On success it stores the returned user, records the login state, saves the
 * access token and the user info, and then picks where to go from the activity's inputType. On
 * error it shows a message chosen by the server code and clears the saved account and password.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

final class LoginRequestListener implements ResultListener {
    final LoginActivity activity;

    LoginRequestListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int token, ApiResult result) {
        // Cancelled before the token switch, so it is dismissed for every token, not only 1.
        if (this.activity.loadingView != null) {
            this.activity.loadingView.cancel();
        }
        switch (token) {
            case 1:
                // The result object is cast to UserInfo; its access token and the full user info
                // are saved right after, before any navigation.
                this.activity.userInfo = (UserInfo) result.getObject();
                ServerConfig.enableCrashReport = true;
                AppSettings.saveLoginState("true");
                AppSettings.setOauthAccessToken(this.activity.userInfo.getAccessToken());
                // 保存
                UserInfo.saveUserInfo(this.activity.userInfo);
                // inputType 2 turns on sync and only closes the login screen.
                if (this.activity.inputType == 2) {
        			ServerConfig.enableSync = true;
                    this.activity.finish();
                    return;
                } else if (this.activity.inputType == 1) { // 如果是原有订单则继续发起支付
                    // Passes the pending order, the user and the previous view to the payment info
                    // screen, then finishes so that going back does not return to the login
                    // screen.
                    Intent intent = new Intent();
                    intent.setClass(this.activity, OrderPayInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("UserOrder", this.activity.userOrder);
                    intent.putExtras(bundle);
                    intent.putExtra("User", (Parcelable) this.activity.userInfo);
                    intent.putExtra("beforeView", this.activity.previousView);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    return;
                } else if (this.activity.inputType == 3) {
                    this.activity.finish();
                    return;
                }
                // Any other inputType walks the app's activity list from newest to oldest,
                // finishing each activity until UserCenterActivity is reached; that one and older
                // ones stay. For example, with [Main, UserCenter, A, B], B and then A are finished
                // and the loop stops at UserCenter. If no UserCenterActivity is in the list, the
                // whole list is scanned.
                for (int i = HualalaApp.activities.size() - 1; i >= 0; i--) {
                    String activityName = HualalaApp.activities.get(i).getClass()
                            .getName();
                    // Class names are compared as full strings, so renaming or moving these
                    // activities changes which ones match.
                    if (activityName.equals("com.welvemex.hualala.activity.UserCenterActivity")) {
                        break;
                    }
                    // MainActivity, MoreActivity, ShopSearchActivity and NearShopActivity are
                    // skipped and never finished by this loop.
                    if (!(HualalaApp.activities.get(i).getClass().getName()
                            .equals("com.welvemex.hualala.activity.MainActivity"))
                            && !(HualalaApp.activities.get(i).getClass()
                                    .getName()
                                    .equals("com.welvemex.hualala.activity.MoreActivity"))
                            && !(HualalaApp.activities.get(i).getClass()
                                    .getName()
                                    .equals("com.welvemex.hualala.activity.ShopSearchActivity"))
                            && !(HualalaApp.activities.get(i).getClass()
                                    .getName()
                                    .equals("com.welvemex.hualala.activity.NearShopActivity"))) {
                        HualalaApp.activities.get(i).finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int token, ApiResult result) {
        // Cancelled before the token switch, so it is dismissed for every token.
        if (this.activity.loadingView != null) {
            this.activity.loadingView.cancel();
        }
        switch (token) {
            case 1:
                String code = result.getCode();
                // Without a code it shows a network toast and closes the login screen, returning
                // before the saved credentials are touched.
                if (TextUtils.isEmpty(code) == true) {
                    ToastUtils.showToast("哎呦～网络连接有问题哦～");
                    this.activity.finish();
                    return;
                } else if (code.equals("40111")) {
                	ToastUtils.showToast(this.activity.getString(R.string.login_activity_tip4));
                	AppSettings.setUserAccount(null);
                    AppSettings.setUserPassword(null);
                } else if(code.equals("400012")){
                	ToastUtils.showToast(activity.getString(R.string.login_activity_tip5));
                	AppSettings.setUserAccount(null);
                    AppSettings.setUserPassword(null);
                }else {
                    ToastUtils.showToast(result.getDetail());
                }
                // Reached by every case that has a code, so the saved account and password are
                // cleared after any server-reported login failure.
                AppSettings.setUserAccount(null);
                AppSettings.setUserPassword(null);
                break;
        }
    }
}
