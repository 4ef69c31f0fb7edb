/*
 * Queries table and promotion data. The common request parameters are sent under the
 * order_queryTableAndPromotion_phone service to the pay URL, and the ApiResult is returned
 * untouched for the listener.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 查询桌位和优惠的任务
 * 
 */
final class QueryTablePromotionTask extends ApiTask {
	
	public QueryTablePromotionTask(RequestParams params, ResultListener listener) {
		super(params, listener);
	}
	
	@Override
	protected final ApiResult runRequest() {
		ApiResult result;
		// 请求需要的参数信息
		NamedDataSet nds = new NamedDataSetImpl();
		// RequestBase.buildParams turns the task's params into the data set that becomes the
		// request's data block.
		DataSet dataset = RequestBase.buildParams(params);
		nds.setDataSet(dataset);
		nds.setName("order_queryTableAndPromotion_phone");
		result = ApiClient.sendRequest(ServerConfig.getPayUrl(),nds, false);
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
