/*
 * Posts a list of name-value pairs to the food ads URL through RequestBase.post and returns that
 * ApiResult as it is. The RequestParams given to the constructor only supply the mode that
 * onPostExecute hands to the listener.
 */
package com.welvemex.hualala.network;

import java.util.List;

import org.apache.http.NameValuePair;

import com.welvemex.hualala.util.ServerConfig;

final class FormRequestTask extends ApiTask {
	private List<NameValuePair> params4;

	public FormRequestTask(RequestParams params, ResultListener listener,
			List<NameValuePair> params4) {
		super(params, listener);
		this.params4 = params4;
	}

	protected final ApiResult runRequest() {
		ApiResult adInfo = RequestBase.post(ServerConfig.getFoodAdsUrl(), params4);

		if (adInfo.getData() != null) {
			if (adInfo.getCode().equals("000")) {
			}
		}

		return adInfo;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}

}
