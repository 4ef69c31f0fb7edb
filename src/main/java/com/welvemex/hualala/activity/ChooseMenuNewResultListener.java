/*
 * Receives network results for ChooseMenuActivityV2new and stores them on the activity. Task 1
 * delivers the menu. It records the menu version for the shop, caches the raw data under a key
 * chosen by the ordering feature, and in some features drops dishes that need a confirmed count.
 * It then either asks which dishes are sold out or builds the food lists. Task 2 carries that
 * sold-out answer and always builds the lists, while task 3 fills the food popup with HTML. Every
 * success ends by cancelling and nulling the loading view, whatever the task.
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

final class ChooseMenuNewResultListener implements ResultListener {
	ChooseMenuNewResultListener(ChooseMenuActivityV2new activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(int taskId, ApiResult result) {
		// Errors only cancel the loading view; the field keeps its reference.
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
			// Task 3 drives the food popup, so its loading state is switched off before the toast.
			activity.foodPopup.setLoading(false);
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
			AppSettings.saveShopFoodVer(activity.userOrder.getShopInfo().getMenuVersionNo(),
					activity.userOrder.getShopId());
			if (activity.isCommonReserve()) {
				// Common-reserve menus are cached per shop, under FOOD_INFO plus the shop id.
				CacheHelper.saveObject("FOOD_INFO"
						+ activity.userOrder.getShopId(), result
						.getData());
				activity.foodDetail = (FoodDetail) result.getObject();
				// Only categories where findNeedConfirmFood finds something are scanned. Each food
				// whose need-confirm number is 1 is removed, and j is stepped back so the next
				// food, now at the same index, is checked. For foods [a, b, c] with b flagged, j=1
				// removes b, and c is then read at index 1.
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
			} else if("spot_order".equals(activity.orderFeature)){
				// Spot orders are cached per shop and table name, and keep every dish.
				CacheHelper.saveObject("spot_order"
						+ activity.userOrder.getShopId() + activity.userOrder.getTableName(), result
						.getData());
				activity.foodDetail = (FoodDetail) result.getObject();
			}else if("FOOD_INFO_TAKEORDER".equals(activity.orderFeature)){
				// Take-order menus are cached per shop and filtered in the same way as
				// common-reserve menus.
				CacheHelper.saveObject("FOOD_INFO_TAKEORDER" + activity.userOrder.getShopId(), result.getData());
				activity.foodDetail = (FoodDetail) result.getObject();
				for(int i = 0;i<activity.foodDetail.getCategories().size();i++){
					if(FoodDetailParser.findNeedConfirmFood(activity.foodDetail.getCategories().get(i)) != null){
					for(int j = 0;j<activity.foodDetail.getCategories().get(i).getFoods().size();j++){
						if(activity.foodDetail.getCategories().get(i).getFoods().get(j).getIsNeedConfirmFoodNumber() == 1){
							activity.foodDetail.getCategories().get(i).getFoods().remove(j);
							j--;
						}
							}
					}
				}
			} else {
				// Any other feature stores the menu without caching it.
				activity.foodDetail = (FoodDetail) result.getObject();
			}
			
			// A fallback amount other than "0" or "4" (the QR orders) first asks which dishes are
			// sold out; that answer (task 2) builds the menu, as for a menu from the cache.
			if (!activity.userOrder.getFallbackAmount().equals("0")
					&& !activity.userOrder.getFallbackAmount().equals("4")) {
				activity.requestCheckSoldOut();	
			} else {
				// With no parsed menu nothing is shown, though the loading view is still cancelled
				// after the switch.
				if (activity.foodDetail != null) {
                    activity.showMenuUpdatingTip();

                    if(activity.viewMode.equals("1"))
                        activity.showFoodListMode();
                    else if(activity.viewMode.equals("2"))
                        activity.showBigImageMode();
                    else if(activity.viewMode.equals("3"))
                        activity.showWaterfallMode();

                    activity.scheduleScroll();

				}
			}
			break;

		case 2:
            activity.foodDetail = (FoodDetail) result.getObject();

            activity.showMenuUpdatingTip();

            if(activity.viewMode.equals("1"))
                activity.showFoodListMode();
            else if(activity.viewMode.equals("2"))
                activity.showBigImageMode();
            else if(activity.viewMode.equals("3"))
                activity.showWaterfallMode();

            activity.scheduleScroll();
			break;
		case 3:
			activity.foodPopup.setLoading(false);
			// HTML is loaded only when a first record exists and its body field is non-empty;
			// otherwise the popup gets no content.
			if (result.getData().getRecords().size() != 0
					&& !TextUtils.isEmpty(result.getData().getFirstRecord()
					.findField("body").toString())) {
				activity.foodPopup.loadHtml(result.getData()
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
