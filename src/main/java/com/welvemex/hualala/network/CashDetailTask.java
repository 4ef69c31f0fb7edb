/*
 * Loads the user's cash detail rows. The params are sent as "pay_queryCashDetail" to the pay URL,
 * and each returned Record is turned into a UserCenterBalanceItemInfo. The resulting beans become
 * the result's list for the listener to read through getList.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserCenterBalanceItemInfo;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class CashDetailTask extends ApiTask {
	final UserApi api;

	public CashDetailTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("pay_queryCashDetail");
		ApiResult recordList = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		if (recordList.getData() != null) {
			ArrayList<Record> list = (ArrayList<Record>) recordList.getData().getRecords();
			// size falls back to 0 for a null record list, so no element is read in that case.
			int size = list != null ? list.size() : 0;

			ArrayList<UserCenterBalanceItemInfo> newlist = new ArrayList<UserCenterBalanceItemInfo>();
			if (list != null && size > 0) {
				for (int i = 0; i < size; i++) {
					UserCenterBalanceItemInfo info = new UserCenterBalanceItemInfo();
					info.updateFrom(list.get(i));
					newlist.add(info);
				}

				// This is set only when at least one record was converted. For a null or empty
				// record list, getList on the result returns null rather than an empty list, so
				// callers must check for null.
				recordList.setList(newlist);
			}
		}
		return recordList;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
