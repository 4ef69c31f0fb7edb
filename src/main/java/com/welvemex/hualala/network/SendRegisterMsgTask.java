/*
 * Asks the server to send a registration message by posting the request params under
 * "user_sendMsgForRegister" to the pay URL. The ApiResult is passed back unchanged, with no list
 * or object attached.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class SendRegisterMsgTask extends ApiTask {
	final UserApi api;

	public SendRegisterMsgTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("user_sendMsgForRegister");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
