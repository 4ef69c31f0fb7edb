/*
 * Asks the server for a payment's status by mobile. If data comes back, the returned properties
 * are loaded into the caller's UserOrder and the order is attached to the ApiResult. Without data,
 * the order is left unchanged and no object is set.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 
 * 查询支付状态
 * 
 */
final class QueryPayStatusTask extends ApiTask {

	private UserOrder order;

	public QueryPayStatusTask(RequestParams params, ResultListener listener,
			UserOrder source) {
		super(params, listener);
		order = source;
	}

	@Override
	protected final ApiResult runRequest() {
		ApiResult result;

		// 请求需要的参数信息
		NamedDataSet nds = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		nds.setDataSet(dataset);
		nds.setName("pay_queryPayStatusByMobile");

		result = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);
		if (result.getData() != null) {
			// 获取返回结果数据
			order.loadOrderFields(result.getData().getProperties());
			// 设为后续页面需要的对象
			result.setObject(order);

		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
