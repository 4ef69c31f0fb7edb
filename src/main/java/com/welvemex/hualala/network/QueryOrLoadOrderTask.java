/*
 * Queries or loads an order by its key and acts on the flag the server returns. For each handled
 * flag it clears the cached UserOrder stored under that key. For some flags it also rebuilds a
 * fresh UserOrder, foods included, from the reply. The rebuilt order, or null, is attached to the
 * ApiResult.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 
 * 查询或加载订单
 */
final class QueryOrLoadOrderTask extends ApiTask {
	
	private String orderKey;
	
	public QueryOrLoadOrderTask(RequestParams params, ResultListener listener, String orderKey) {
		super(params, listener);
		this.orderKey = orderKey;
	}
	
	@Override
	protected final ApiResult runRequest() {
		ApiResult result;
		
		// 查询时需要的参数信息
		NamedDataSet nds = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		nds.setDataSet(dataset);
		nds.setName("order_queryOrLoadOrder");
		
		result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
						nds, false);
		
		// 根据flag清除缓存数据并设置结果对象
		if(result.getData() != null) {
			String flag = (String) result.getData().getProperties().get("flag");
			// A missing flag becomes -1, which, like any unlisted value, matches no case and
			// leaves both the cache and the result object untouched. A non-numeric flag throws
			// NumberFormatException.
			int f = flag != null ? Integer.parseInt(flag) : -1;
			switch(f) {
			case 0:
			case 3:
			case 5:
				// Flags 0, 3 and 5 clear the cached entry keyed "UserOrder" plus orderKey, for
				// example UserOrder123 for key 123, and attach no order.
				CacheHelper.saveObject("UserOrder" + orderKey, (Object) null);
				result.setObject(null);
				break;
			case 1:
			case 2:
			case 4:
				// Flags 1, 2 and 4 also drop the cached copy. They then build a new order from the
				// reply's properties, with its foods parsed from the records.
				CacheHelper.saveObject("UserOrder" + orderKey, (Object) null);
				UserOrder order = new UserOrder();	
				order.loadOrderFields(result.getData().getProperties());
				
				order.setFoods(OrderRequest.parseFoods(result.getData().getRecords()));
				result.setObject(order);
			}
		}
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
