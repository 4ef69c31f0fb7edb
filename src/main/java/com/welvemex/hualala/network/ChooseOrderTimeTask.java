/*
 * Asks the server to choose an order time, or to change it when an order id was given, using the
 * common request parameters. The returned order key is stored in the shared ServerConfig.orderKey
 * for later calls, and the ApiResult is returned as received.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 选择或者改变订单时间
 *
 */
final class ChooseOrderTimeTask extends ApiTask {
	
	private String orderId;
	
	public ChooseOrderTimeTask(RequestParams params, ResultListener listener, String orderId) {
		super(params, listener);
		this.orderId = orderId;
	}
	
	@Override
	protected final ApiResult runRequest() {
		ApiResult result;
		
		// 查询时需要的参数信息
		NamedDataSet nds = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		nds.setDataSet(dataset);
		
		// Only whether orderId is null matters here; its value is not added to the request by this
		// method.
		if(orderId == null)
				nds.setName("order_chooseOrderTime_phone");
		else 
			nds.setName("order_changeOrderTime_phone");
		
		result = ApiClient.sendRequest(
				ServerConfig.getPayUrl(),
				nds, false);
		
		// 保存返回结果中的orderKey
		if(result.getData() != null) {
			Record r = result.getData().getFirstRecord();
			if(r != null)
				ServerConfig.orderKey = (r.findField("orderKey")).toString();
			else if(result.getData().getProperties() != null)
				ServerConfig.orderKey = (String) result.getData().getProperties().get("orderKey");
		}
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
