package com.welvemex.hualala.network;

import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class ValidateLoginNameTask extends ApiTask {
	final UserApi api;

	public ValidateLoginNameTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	/**
	 * Sends params as "belvinia_validateUserLoginName" to the pay address; the result comes back
	 * unparsed, so no list or object is set.
	 */
	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("belvinia_validateUserLoginName");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
 
}
