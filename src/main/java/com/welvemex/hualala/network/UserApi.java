/*
 * Entry points for user account, address, balance and comment requests. Each method creates one
 * task with the caller's params and listener and starts it; most also pass this UserApi to the
 * task. login and the voucher, gift, cash and points loaders go through executeWithContext, so in
 * the test environment they first show the test dialog with their label string. The remaining
 * methods start at once through executeTask. Each call builds a new task, because an AsyncTask
 * instance can run only once.
 */
package com.welvemex.hualala.network;

import android.content.Context;

public final class UserApi extends RequestBase {
	public UserApi(Context context) {
		super(context);
	}

	public final void login(RequestParams params, ResultListener listener) {
		// The "login" label only reaches the test dialog. LoginTask does not build its request
		// from these RequestParams; it uses them only for the mode passed to the listener.
		new LoginTask(this, params, listener).executeWithContext("login", context);
	}

	public static void loadUserCenter(RequestParams params, ResultListener listener) {
		// This method is static, so it needs no UserApi instance and no context. UserCenterTask is
		// the only task this class creates without a UserApi reference.
		new UserCenterTask(params, listener).executeTask("");
	}

	public final void loadShopAssessment(RequestParams params, ResultListener listener) {
		// Starts directly, so the test dialog is skipped even in the test environment.
		new ShopAssessmentTask(this, params, listener).executeTask("");
	}

	/** 手机号 + 短信验证码登录，params 带 mobile 和 checkCode */
	public final void loginByCheckCode(RequestParams params, ResultListener listener) {
		new CheckCodeLoginTask(this, params, listener).executeTask("");
	}

	public final void register(RequestParams params, ResultListener listener) {
		new RegisterTask(this, params, listener).executeTask("");
	}

	public final void sendRegisterMsg(RequestParams params, ResultListener listener) {
		new SendRegisterMsgTask(this, params, listener).executeTask("");
	}

	public final void validateMobile(RequestParams params, ResultListener listener) {
		new ValidateMobileTask(this, params, listener).executeTask("");
	}

	public final void validateLoginName(RequestParams params, ResultListener listener) {
		new ValidateLoginNameTask(this, params, listener).executeTask("");
	}

	public final void loadVoucherDetail(RequestParams params, ResultListener listener) {
		// The label matches the request name that VoucherDetailTask sends, so the test dialog
		// shows which call is about to run.
		new VoucherDetailTask(this, params, listener).executeWithContext("pay_queryVoucherDetail", context);
	}

	public final void loadGiftList(RequestParams params, ResultListener listener) {
		new GiftListTask(this, params, listener).executeWithContext("pay_queryPayUserGiftListByUserID", context);
	}

	public final void loadCashDetail(RequestParams params, ResultListener listener) {
		new CashDetailTask(this, params, listener).executeWithContext("pay_queryCashDetail", context);
	}

	public final void searchPoints(RequestParams params, ResultListener listener) {
		new PointsSearchTask(this, params, listener).executeWithContext("pay_searchPoints", context);
	}

	public final void modifyPassword(RequestParams params, ResultListener listener) {
		new ModifyPasswordTask(this, params, listener).executeTask("");
	}

	public final void modifyAccountInfo(RequestParams params, ResultListener listener) {
		new ModifyAccountInfoTask(this, params, listener).executeTask("");
	}

	public final void queryAddress(RequestParams params, ResultListener listener) {
		// The converted UserAddressInfo beans arrive through the result's getList, which is null
		// when the server returned no records.
		new QueryAddressTask(this, params, listener).executeTask("");
	}

	public final void updateAddress(RequestParams params, ResultListener listener) {
		new UpdateAddressTask(this, params, listener).executeTask("");
	}

	public final void addAddress(RequestParams params, ResultListener listener) {
		new AddAddressTask(this, params, listener).executeTask("");
	}

	public final void deleteAddress(RequestParams params, ResultListener listener) {
		// Like the other address calls, this starts immediately and reports the server's raw
		// ApiResult.
		new DeleteAddressTask(this, params, listener).executeTask("");
	}
}
