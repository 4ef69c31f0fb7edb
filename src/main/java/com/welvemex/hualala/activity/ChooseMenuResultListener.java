/*
 * Receives network results for ChooseMenuActivityV2new and binds them to the activity's menu
 * adapter and menu view. Task 1 stores the food version and caches the menu under a key that
 * depends on the food scene. For some scenes it also drops dishes that need a confirmed count.
 * Task 2 replaces the menu and rebinds it, while task 3 hides the detail popup and sets its
 * content. Errors show a toast after cancelling the loading view, and every success ends by
 * cancelling and nulling it.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;
import android.util.Log;

import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.model.FoodDetailParser;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ToastUtils;
import com.welvemex.hualala.config.AppSettings;

final class ChooseMenuResultListener implements ResultListener {
	ChooseMenuResultListener(ChooseMenuActivityV2new activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(int taskId, ApiResult result) {
		if (activity.loadingView != null)
			activity.loadingView.cancel();

		switch (taskId) {
		case 1:
			ToastUtils.show(result.getErrorMessage());
			break;
		case 2:
			ToastUtils.show(result.getErrorMessage());
			break;
		case 3:
			ToastUtils.show(result.getErrorMessage());
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(int taskId, ApiResult result) {
		switch (taskId) {
		case 1:
			new FoodDetailParser();
			// The version from getFoodVer is saved against the shop id before the menu is stored.
			AppSettings.saveShopFoodVer(activity.userOrder.getShopInfo().getFoodVer(),
					activity.userOrder.getShopId());
			// Food-info mode caches per shop under FOOD_INFO. In categories where
			// findNeedConfirmFood finds a match, it removes every food whose need-confirm number
			// is 1, and j-- keeps the shifted next food from being skipped.
			if (activity.isFoodInfoMode()) {
				CacheHelper.saveObject("FOOD_INFO"
						+ activity.userOrder.getShopId(), result
						.getData());
				activity.foodDetail = (FoodDetail) result.getObject();
				for(int i = 0;i<activity.foodDetail.getCategories().size();i++){
					if(FoodDetailParser.findNeedConfirmFood(activity.foodDetail.getCategories().get(i)) != null){
						for(int j = 0;j<activity.foodDetail.getCategories().get(i).getFoods().size();j++){
					if(activity.foodDetail.getCategories().get(i).getFoods().get(j).getIsNeedConfirmFoodNumber() == 1){
						Log.i("FoodFilter", activity.foodDetail.getCategories().get(i).getFoods().get(j).getFoodName());
						activity.foodDetail.getCategories().get(i).getFoods().remove(j);
						j--;
					}
						}
					}
				}
			} else if("FOOD_INSHOP".equals(activity.foodScene)){
				// In-shop menus are cached per shop and table name and are left unfiltered.
				CacheHelper.saveObject("FOOD_INSHOP"
						+ activity.userOrder.getShopId() + activity.userOrder.getTableName(), result
						.getData());
				activity.foodDetail = (FoodDetail) result.getObject();
			}else if("FOOD_INFO_TAKEORDER".equals(activity.foodScene)){
				CacheHelper.saveObject("FOOD_INFO_TAKEORDER" + activity.userOrder.getShopId(), result.getData());
				activity.foodDetail = (FoodDetail) result.getObject();
				for(int i = 0;i<activity.foodDetail.getCategories().size();i++){
					if(FoodDetailParser.findNeedConfirmFood(activity.foodDetail.getCategories().get(i)) != null){
					for(int j = 0;j<activity.foodDetail.getCategories().get(i).getFoods().size();j++){
						if(activity.foodDetail.getCategories().get(i).getFoods().get(j).getIsNeedConfirmFoodNumber() == 1){
							Log.i("FoodFilter", activity.foodDetail.getCategories().get(i).getFoods().get(j).getFoodName());
							activity.foodDetail.getCategories().get(i).getFoods().remove(j);
							j--;
						}
							}
					}
				}
			} else {
				activity.foodDetail = (FoodDetail) result.getObject();
			}
			
			// A fallback amount other than "0" or "4" shows the status error in place of the menu;
			// with "0" or "4" the menu is bound only if it parsed.
			if (!activity.userOrder.getFallbackAmount().equals("0")
					&& !activity.userOrder.getFallbackAmount().equals("4")) {
				activity.showStatusError();	
			} else {
				if (activity.foodDetail != null) {
					activity.menuAdapter.bindCategories();
					activity.menuAdapter.bindFoods();
					activity.menuView.refresh();
				}
			}
			break;

		case 2:
			// Categories are bound before foods and the view is then refreshed, in the same order
			// as in task 1.
			activity.foodDetail = (FoodDetail) result.getObject();
			activity.menuAdapter.bindCategories();
			activity.menuAdapter.bindFoods();
			activity.menuView.refresh();
			break;
		case 3:
			activity.detailPopup.setVisible(false);
			// Content is set only when a first record exists with a non-empty body field.
			if (result.getData().getRecords().size() != 0
					&& !TextUtils.isEmpty(result.getData().getFirstRecord()
							.findField("body").toString())) {
				activity.detailPopup.setContent(result.getData()
						.getFirstRecord().findField("body").toString());
			}
			break;
		}
		if (activity.loadingView != null) {
			activity.loadingView.cancel();
			activity.loadingView = null;
		}
	}
	
	final ChooseMenuActivityV2new activity;
}
