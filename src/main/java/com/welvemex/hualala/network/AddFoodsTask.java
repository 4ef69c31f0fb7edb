/*
 * Sends an add-foods request for an existing order. The caller's food records and extra properties
 * are packed into one named data set. That set is posted through ApiClient to the pay URL as an
 * ordinary, non-login request. doInBackground simply calls runRequest and returns its ApiResult.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.DataSetImpl;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.List;
import java.util.Map;

/**
 * 加菜任务
 * 
 */
final class AddFoodsTask extends ApiTask {
	
	private List<Record> foods;
	
	private Map<String, String> extras;
	
	public AddFoodsTask(RequestParams params, ResultListener listener,  
										List<Record> records, Map<String, String> extras) {
		super(params, listener);
		foods = records;
		this.extras = extras;
	}
	
	@Override
	protected final ApiResult runRequest() {
		ApiResult result;
		
		// 请求需要的参数信息
		NamedDataSet nds = new NamedDataSetImpl();
		DataSet dataset = new DataSetImpl();
		// Extras become properties of the data set and the foods become its records, so both
		// travel inside the same data block of the request.
		dataset.putAllProperties(extras);
		dataset.setRecords(foods);
		nds.setDataSet(dataset);
		nds.setName("order_Phone_addFoods");
		
		result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
						nds, false);
			
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
