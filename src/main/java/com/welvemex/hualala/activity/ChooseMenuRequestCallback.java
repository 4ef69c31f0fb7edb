/*
 * Receives the results of ChooseMenuActivity's requests and writes them back into that activity's
 * fields, closing the loading dialog first on both paths. Task 1 caches the menu data per shop and
 * stores the menu version. It then redraws in list or waterfall mode and schedules a delayed
 * update. Task 2 closes the activity.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.AppState;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ToastUtils;

/**
 * ChooseMenuActivity 的请求回调：1 加载菜单，2 提交已点菜品。
 */
final class ChooseMenuRequestCallback implements ResultListener {
	final ChooseMenuActivity activity;

	ChooseMenuRequestCallback(ChooseMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int taskId, ApiResult result) {
		dismissLoading();
		switch (taskId) {
		case 1:
			// 菜单存入缓存，下次菜单版本未变时直接读缓存
			CacheHelper.saveObject("FOOD_INFO" + activity.userOrder.getShopId(), result.getData());
			if (activity.userOrder.getShopInfo() != null)
				AppSettings.saveShopFoodVer(activity.userOrder.getShopInfo().getMenuVersionNo(), activity.userOrder.getShopId());
			activity.foodDetail = (FoodDetail) result.getObject();
			// When the reply has no FoodDetail nothing is redrawn, although the raw data is
			// already cached.
			if (activity.foodDetail != null) {
				activity.checkMenuLoaded();
				if (AppState.listMode) {
					activity.refreshFoodList();
				} else {
					activity.refreshWaterfall();
				}
				activity.postDelayedUpdate();
			}
			break;
		case 2:
			activity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int taskId, ApiResult result) {
		dismissLoading();
		// Errors only show the server's message; neither task is retried.
		ToastUtils.show(result.getErrorMessage());
	}

	private void dismissLoading() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.cancel();
			activity.loadingDialog = null;
		}
	}
}
