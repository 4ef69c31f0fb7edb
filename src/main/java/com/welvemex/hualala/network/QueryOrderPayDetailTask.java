/*
 * Fetches the payment details of an order. When the reply has data, its properties are written
 * into the caller's UserOrder, the order's pay-detail list is replaced with the parsed records,
 * and that same order is attached to the ApiResult.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 
 * 查询订单支付详情
 * 
 */
final class QueryOrderPayDetailTask extends ApiTask {

	private UserOrder order;

	public QueryOrderPayDetailTask(RequestParams params,
			ResultListener listener,UserOrder source) {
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
		nds.setName("order_queryOrderPayDetailService");

		result = ApiClient.sendRequest(ServerConfig.getPayUrl(),nds,
				false);
		if (result.getData() != null) {
			// 获取返回结果数据
			order.loadOrderFields(result.getData().getProperties());
			order.setPayDetails(OrderRequest
					.parsePayDetails(result.getData().getRecords()));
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
