/*
 * Adds an address for the user. The request params are wrapped under the name "user_addAddress"
 * and sent to the pay URL. The server's ApiResult comes back with no list or object attached, and
 * ApiTask routes it to the listener.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class AddAddressTask extends ApiTask {
	final UserApi api;

	public AddAddressTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("user_addAddress");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
