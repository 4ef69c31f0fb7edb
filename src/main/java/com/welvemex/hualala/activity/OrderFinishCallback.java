/*
 * Fills the order finish screen without checking the method id. A success dismisses loading,
 * stores the result as PaySuccessInfo and calls fillFinishInfo. An error dismisses loading and
 * shows the load-fail tip.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.PaySuccessInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class OrderFinishCallback implements ResultListener {
	final OrderFinishActivity activity;

	OrderFinishCallback(OrderFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int method, ApiResult apiResult) {
		if (activity.loadingView != null) activity.loadingView.cancel();
		activity.paySuccessInfo = (PaySuccessInfo)apiResult.getObject();
		activity.fillFinishInfo();
	}

	@Override
	public final void onError(int method, ApiResult apiResult) {
		if (activity.loadingView != null) activity.loadingView.cancel();
		activity.showLoadFailTip();
	}
}
