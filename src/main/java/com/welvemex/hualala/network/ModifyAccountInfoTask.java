/*
 * Sends the request params under "user_modifyAccountInfoWithPhone" to the pay URL and returns the
 * ApiResult unchanged. ApiTask then decides from its state whether the listener gets onSuccess or
 * onError.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class ModifyAccountInfoTask extends ApiTask {
	final UserApi api;

	public ModifyAccountInfoTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("user_modifyAccountInfoWithPhone");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
