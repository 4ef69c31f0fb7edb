package com.welvemex.hualala.activity;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

/**
 * The loading view is cancelled before any result is handled but is not cleared. For request 1
 * both success and error end with enablePayButton.
 */
final class DirectPayCallback implements ResultListener {
	final DirectPay activity;

	DirectPayCallback(DirectPay activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int requestCode, ApiResult data) {
		if (activity.loadingView != null) {
			activity.loadingView.cancel();
		}
		
		switch (requestCode) {
		case 1:
			// The reply's fields are loaded into the order before the confirmation is shown.
			activity.userOrder.loadOrderFields(data.getData().getProperties());
			activity.showConfirmAlert();
			activity.enablePayButton();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int requestCode, ApiResult data) {		
		if (activity.loadingView != null) {
			activity.loadingView.cancel();
		}
		
		switch (requestCode) {
		case 1:
			ToastUtils.show(data.getDetail());
			activity.enablePayButton();
			break;
		default:
			break;
		}
	}
}
