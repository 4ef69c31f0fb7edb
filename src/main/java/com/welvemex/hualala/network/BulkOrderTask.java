/*
 * Posts a bulk order. The caller's food records and extra properties are put into one data set
 * named css_order_bulkOrder. It is sent through ApiClient to the pay URL as a non-login request,
 * and the ApiResult is returned with no further processing.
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

final class BulkOrderTask extends ApiTask {
	
	private List<Record> foods;
	
	private Map<String, String> extras;
	
	public BulkOrderTask(RequestParams params, ResultListener listener,  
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
		// Properties come from extras and records from the list kept since construction, so
		// changes the caller makes to them before the request runs are included.
		dataset.putAllProperties(extras);
		dataset.setRecords(foods);
		nds.setDataSet(dataset);
		nds.setName("css_order_bulkOrder");
		
		result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
						nds, false);
			
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
