/*
 * Posts the user's order-list query as a NamedDataSet named order_queryOrderService to the pay
 * URL, with the caller's params as its data set. Each returned Record becomes a
 * UserCenterOrderItemInfo, and the list is set on the ApiResult. doInBackground only delegates to
 * runRequest.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserCenterOrderItemInfo;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户的订单列表（按订单状态，一页一页）
 */
final class QueryUserOrdersTask extends ApiTask {

	public QueryUserOrdersTask(RequestParams params, ResultListener listener) {
		super(params, listener);
	}

	@Override
	protected final ApiResult runRequest() {
		NamedDataSet req = new NamedDataSetImpl();
		req.setDataSet(RequestBase.buildParams(this.params));
		req.setName("order_queryOrderService");

		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
		// With no data the result is returned untouched, so listeners must handle a null data set
		// as well as a missing list.
		if (result.getData() != null) {
			List<Record> records = result.getData().getRecords();
			// As in the other list tasks, no records leaves the result without a list.
			if (records.size() > 0) {
				ArrayList<UserCenterOrderItemInfo> items = new ArrayList<UserCenterOrderItemInfo>();
				for (Record r : records) {
					UserCenterOrderItemInfo item = new UserCenterOrderItemInfo();
					// Each item fills its own fields from its record through updateFrom.
					item.updateFrom(r);
					items.add(item);
				}
				result.setList(items);
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
