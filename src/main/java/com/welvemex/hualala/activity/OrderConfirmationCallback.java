package com.welvemex.hualala.activity;

import android.text.TextUtils;

import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

/**
 *
 * 下单操作返回值监听器
 */
final class OrderConfirmationCallback implements ResultListener {
	final OrderConfirmationActivity activity;

	OrderConfirmationCallback(OrderConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int method, ApiResult apiResult) {
		if (activity.loadingView != null) activity.loadingView.cancel();

		switch (method) {
			case 1:
				String code = apiResult.getCode();
				// Only code "000" counts as success. The hint becomes the server time and is saved
				// before the order key is stored and pay info opens.
				if ("000".equals(code)) {
					ServerConfig.setServerTime(apiResult.getHint());
					AppSettings.setShopMenuSaveTime(activity.order.getShopId(), ServerConfig.getServerTime());
					activity.order.setOrderKey(apiResult.getData().getProperty("orderKey"));
					OrderConfirmationActivity.openPayInfo(activity);
				}
				break;

			case 3:
				ArrayList addressList = (ArrayList)apiResult.getList();
				// Without a list the selection stays as it was. Otherwise the first address is
				// chosen only if none is selected yet and the list is not empty.
				if (addressList != null) {
					activity.addressList = apiResult.getList();

					if (activity.selectedAddress == null && !addressList.isEmpty()) {
						activity.selectedAddress = (UserAddressInfo) activity.addressList.get(0);
					}
				}

				// orderMode is rebuilt from defaultAddress on both success and error.
				activity.orderMode = new MealTimeSection(activity, activity.defaultAddress);

				break;

			default:
				break;
		}
	}

	@Override
	public final void onError(int method, ApiResult apiResult) {
		if (activity.loadingView != null) activity.loadingView.cancel();

		switch (method) {
			case 1:
				String errorMsg = null;
				// Strips the "$[" and "]$" markers, e.g. "$[abc]$" becomes "abc".
				if (apiResult.getData() != null && apiResult.getData().hasProperty("errorMsg") &&
						!TextUtils.isEmpty(apiResult.getData().getProperty("errorMsg"))) {
					errorMsg = apiResult.getData().getProperty("errorMsg")
						.replace("$[", "").replace("]$", "");
				}

				String orderKey = apiResult.getData() != null
						? (String)apiResult.getData().getProperties().get("orderKey") : null;
				// An order key returned with the error replaces the stored one.
				if (!TextUtils.isEmpty(orderKey)) activity.order.setOrderKey(orderKey);

				String code = apiResult.getCode();
				if (!"000".equals(code)) {
					// BO20004 clears the order key and resubmits at once; every other code's
					// number (extractNumber) picks the error dialog.
					if ("BO20004".equals(code)) {
						activity.order.setOrderKey(null);
						activity.submitOrder();
					} else {
						activity.showOrderError(OrderConfirmationActivity.extractNumber(code), errorMsg);
					}
				}
				break;

			case 3:
				activity.orderMode = new MealTimeSection(activity, activity.defaultAddress);
				break;

			default:
				break;
		}
	}
}
