/*
 * Loads the user-center summary from "order_Phone_UserCenter" on the pay URL and condenses it into
 * one UserAccount, stored as the result's object. Balances and totals come from the response
 * properties, and the records carry order counts per status. Listeners read the account through
 * getObject after onSuccess.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.UserAccount;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.OrderStatus;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.Map;

final class UserCenterTask extends ApiTask {

	public UserCenterTask(RequestParams params, ResultListener listener) {
		super(params, listener);
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("order_Phone_UserCenter");
		ApiResult accountInfo = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		if (accountInfo.getData() != null) {
			Map<String, String> properties = accountInfo.getData().getProperties();

			UserAccount userInfo = new UserAccount();
			// Values are passed on as the strings found in the properties map, and the
			// "countCardPackages" key feeds the card package count.
			userInfo.setPoint(properties.get("point"));
			userInfo.setVoucherBalance(properties.get("voucherBalance"));
			userInfo.setGiftValueTotal(properties.get("giftValueTotal"));
			userInfo.setCashBalance(properties.get("cashBalance"));
			userInfo.setCardPackageCount(properties.get("countCardPackages"));

			ArrayList<Record> list = (ArrayList<Record>) accountInfo.getData().getRecords();
			int size = list.size();

			if (list != null && size > 0) {
				for (int i = 0; i < size; i++) {
					Record r = list.get(i);
					String orderstatus = r.findField("orderStatus").toString();

					// A status equal to the created-with-user-info code sets the created count,
					// and "20" sets the paid count. Other statuses are ignored, and a later record
					// with the same status overwrites the earlier count. orderCount must parse as
					// an int.
					if (orderstatus.equals(OrderStatus.createdwithuserinfo.getCode())) {
						userInfo.setCreatedOrderCount(Integer.parseInt(r.findField("orderCount").toString()));
					} else if (orderstatus.equals("20")) {
						userInfo.setPaidOrderCount(Integer.parseInt(r.findField("orderCount").toString()));
					}
				}

			}
			accountInfo.setObject(userInfo);
		}
		return accountInfo;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
