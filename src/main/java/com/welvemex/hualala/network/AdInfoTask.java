/*
 * Requests the ad info for the current city as the shop_queryShopClientAppADService service on the
 * pay URL. Only when the reply's isSuccess property is "1" does it cache the returned dataset and
 * store an update time for that city. Whatever the outcome, the reply is returned unchanged.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ServerConfig;

final class AdInfoTask extends ApiTask {

	public AdInfoTask(RequestParams params, ResultListener listener) {
		super(params, listener);
	}

	@Override
	protected final ApiResult runRequest() {
		NamedDataSet requestParams = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		requestParams.setDataSet(dataset);
		requestParams.setName("shop_queryShopClientAppADService");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
				requestParams, false);
		if (result != null && result.getData() != null
				&& "1".equals(result.getData().getProperties().get("isSuccess"))) {
			// The stored update time is the first 14 characters of the hint, so a successful reply
			// needs a hint at least 14 characters long, or substring throws.
			String updated = result.getHint().substring(0, 14);
			// The cache key is "AD_INFO" followed by the city id, so city 1001 is stored under
			// "AD_INFO1001" and each city keeps its own entry.
			CacheHelper.saveObject("AD_INFO"
					+ AppSettings.getCurrentCityId(), result.getData());
			AppSettings.saveLastUpdateTime(AppSettings.getCurrentCityId(),
					updated);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// Runs the request and hands the ApiResult back as a plain Object.
		return runRequest();
	}

}
