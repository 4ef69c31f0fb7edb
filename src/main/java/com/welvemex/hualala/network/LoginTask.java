/*
 * Logs in by sending a request to the login URL and building one UserInfo from the response, which
 * is stored as the result's object. The NamedDataSetImpl is sent without a name or data set, and
 * the last argument is true, unlike the pay-URL tasks here.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class LoginTask extends ApiTask {
	final UserApi api;

	public LoginTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSetImpl nds = new NamedDataSetImpl();

		ApiResult result = ApiClient.sendRequest(ServerConfig.getLoginUrl(), nds, true);
		if (result.getData() != null) {
			ArrayList<Record> detailList = (ArrayList<Record>) result.getData().getRecords();

			UserInfo userInfo = new UserInfo();
			// The response properties are applied first. Then the first record, if there is one,
			// is applied to the same UserInfo; records after the first are ignored.
			userInfo.updateFrom(result.getData().getProperties());
			int size = detailList.size();

			if (detailList != null && size > 0) {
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
