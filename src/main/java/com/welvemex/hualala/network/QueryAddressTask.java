/*
 * Queries the user's saved addresses with "user_queryAddress" on the pay URL. Each returned Record
 * is turned into a UserAddressInfo, and the collected beans become the result's list for the
 * listener.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class QueryAddressTask extends ApiTask {
	final UserApi api;

	public QueryAddressTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("user_queryAddress");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		if (result.getData() != null) {
			ArrayList<Record> list = (ArrayList<Record>) result.getData().getRecords();
			int size = list.size();

			ArrayList<UserAddressInfo> newlist = new ArrayList<UserAddressInfo>();
			if (list != null && size > 0) {
				for (int i = 0; i < size; i++) {
					UserAddressInfo info = new UserAddressInfo();
					info.updateFrom(list.get(i));
					newlist.add(info);
				}

				// This runs only when records came back. With zero records getList on the result
				// returns null, not an empty list.
				result.setList(newlist);
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
