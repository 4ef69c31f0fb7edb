/*
 * Applies the results of the order detail screen's requests to OrderDetailActivity. Method 1
 * stores the loaded order and then calls requestOrderStatus. Method 2 opens the shop location from
 * a ShopInfo. Method 3 replaces the order, copies its QR foods and redraws the view.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

final class OrderDetailCallback implements ResultListener {
	final OrderDetailActivity activity;

	OrderDetailCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int method, ApiResult apiResult) {
		ShopInfo shopInfo;
		switch (method) {
			case 1:
				activity.order = (UserOrder)apiResult.getObject();
				// No loading view is cancelled on this path. requestOrderStatus runs only after
				// the new order has been stored.
				activity.requestOrderStatus();
				break;

			case 2:
				if (activity.loadingView != null) activity.loadingView.cancel();

				shopInfo = (ShopInfo)apiResult.getObject();
				activity.openLocation(shopInfo, activity.order.getShopId());
				break;

			case 3:
				if (activity.loadingView != null) activity.loadingView.cancel();

				activity.order = (UserOrder)apiResult.getObject();
				// A null order leaves qrUserFoods and the view unchanged.
				if (activity.order != null) {
					activity.qrUserFoods = activity.order.getQrFoods();
					activity.updateOrderView();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public final void onError(int method, ApiResult apiResult) {
		// Every error, for any method, dismisses loading and shows the load-fail tip. Only methods
		// 1 and 3 also show the error message.
		if (activity.loadingView != null) activity.loadingView.cancel();
		activity.showLoadFailTip();

		switch (method) {
			case 1:
				ToastUtils.show(apiResult.getErrorMessage());
				break;

			case 3:
				ToastUtils.show(apiResult.getErrorMessage());
				break;

			default:
				break;
		}
	}
}
