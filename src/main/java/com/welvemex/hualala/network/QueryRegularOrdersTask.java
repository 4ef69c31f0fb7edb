/*
 * Loads the user's regular orders using the common request parameters. Each returned record is
 * converted into a UserOftenFood, keeping the server's order. The resulting list is stored on the
 * ApiResult, and only when at least one record came back.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserOftenFood;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

/**
 * 
 * 查询常用订单
 * 
 */
final class QueryRegularOrdersTask extends ApiTask {

	public QueryRegularOrdersTask(RequestParams params, ResultListener listener) {
		super(params, listener);
	}

	@Override
	protected final ApiResult runRequest() {
		ApiResult result;

		// 请求需要的参数信息
		NamedDataSet nds = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		nds.setDataSet(dataset);
		nds.setName("order_RegularOrderByUser");

		result = ApiClient.sendRequest(ServerConfig.getPayUrl(), 
						nds,
						false);

		// 每一份常用饭列表
		if (result.getData() != null) {

			// Requires getRecords to return an ArrayList or null, because the cast throws
			// ClassCastException for any other List type.
			ArrayList<Record> list = (ArrayList<Record>) (result.getData()
					.getRecords());
			
			int size = list == null ? 0 : list.size();
			ArrayList<UserOftenFood> regular = new ArrayList<UserOftenFood>();
			// A null or empty record list leaves the result's list unset rather than setting an
			// empty one.
			if (list == null || size <= 0) {
			} else {
				for (int i = 0; i < size; i++) {
					// Each record gets its own UserOftenFood, so list entries never share state.
					UserOftenFood often = new UserOftenFood();	
					Record r = list.get(i);
					often.loadFromRecord(r);
					regular.add(often);
				}
				result.setList(regular);
			}
		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
