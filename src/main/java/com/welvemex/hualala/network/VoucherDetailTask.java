/*
 * Loads the user's voucher details with "pay_queryVoucherDetail" on the pay URL. Each returned
 * Record is converted into a UserCenterVoucherItemInfo, and the beans are stored as the result's
 * list for the listener.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserCenterVoucherItemInfo;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class VoucherDetailTask extends ApiTask {
	final UserApi api;

	public VoucherDetailTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("pay_queryVoucherDetail");
		ApiResult detailList = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		if (detailList.getData() != null) {
			ArrayList<Record> list = (ArrayList<Record>) detailList.getData().getRecords();
			int size = list.size();

			ArrayList<UserCenterVoucherItemInfo> newlist = new ArrayList<UserCenterVoucherItemInfo>();
			if (list != null && size > 0) {
				for (int i = 0; i < size; i++) {
					UserCenterVoucherItemInfo info = new UserCenterVoucherItemInfo();
					info.updateFrom(list.get(i));
					newlist.add(info);
				}

				// This is set only when at least one record came back. With none, getList on the
				// result returns null rather than an empty list.
				detailList.setList(newlist);
			}
		}
		return detailList;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
