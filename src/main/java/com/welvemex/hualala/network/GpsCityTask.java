/*
 * Posts the caller's parameters as the gps_city request. The URL comes from
 * ServerConfig.getCityByGpsUrl instead of the pay URL. The reply is returned untouched.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

final class GpsCityTask extends ApiTask {
    /**
     * The CityApi that created this task.
     */
    final CityApi owner;

	public GpsCityTask(CityApi cityApi, RequestParams params, ResultListener listener) {
		super(params, listener);
        this.owner = cityApi;
	}

	@Override
	protected final ApiResult runRequest() {
		NamedDataSet requestParams = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		requestParams.setDataSet(dataset);
		requestParams.setName("gps_city");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getCityByGpsUrl(),
				requestParams, false);
		// The reply is not parsed here, so the receiver reads the city out of it.
		return result;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return runRequest();
	}

}
