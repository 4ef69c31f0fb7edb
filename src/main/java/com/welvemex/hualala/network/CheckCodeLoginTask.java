/*
 * Builds an auth data set from the params' mobile and checkCode, sends it to the login URL, and
 * turns any returned data into a UserInfo set as the result's object.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.config.ParamKeys;
import com.welvemex.hualala.json.DataSetImpl;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.List;

/**
 * 手机号 + 短信验证码登录：与账号密码登录同一个授权地址，ApiClient 把数据集里的
 * x_auth_mobile / x_auth_checkCode 一并签名发送。结果同 LoginTask，带一个 UserInfo。
 */
final class CheckCodeLoginTask extends ApiTask {
	final UserApi api;

	public CheckCodeLoginTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		DataSetImpl auth = new DataSetImpl();
		auth.putProperty(ParamKeys.xAuthMobile, params.getString("mobile"));
		auth.putProperty(ParamKeys.xAuthCheckCode, params.getString("checkCode"));
		NamedDataSetImpl nds = new NamedDataSetImpl();
		nds.setDataSet(auth);

		ApiResult result = ApiClient.sendRequest(ServerConfig.getLoginUrl(), nds, true);
		// With no data the result goes back without an object, so listeners must not assume a
		// UserInfo.
		if (result.getData() != null) {
			List<Record> detailList = result.getData().getRecords();
			UserInfo userInfo = new UserInfo();
			// The properties go in first and the first record after them, and any later records
			// are ignored.
			userInfo.updateFrom(result.getData().getProperties());
			if (detailList != null && detailList.size() > 0) {
				userInfo.updateFrom(detailList.get(0));
			}
			result.setObject(userInfo);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
