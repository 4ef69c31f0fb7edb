/*
 * Handles the shop search screen's two requests. Request 1 returns a page of results: it is merged
 * into the list, sets the footer from the loaded and total counts, and saves the keyword to
 * history. When no area or cuisine is chosen, it also rebuilds the filter lists. Request 2 loads
 * one shop's order info, records server time and promotion text, and opens the spot-order, reserve
 * or shop menu based on the held order and orderFeature. Errors show the load-failure tip and, for
 * request 2, close the loading view.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.AreaClassifyLevel1;
import com.welvemex.hualala.bean.CuisineClassifyLevel1;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

final class ShopSearchRequestCallback implements ResultListener {
	final ShopSearchActivity activity;

	ShopSearchRequestCallback(ShopSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int requestCode, ApiResult result) {
		switch (requestCode) {
		case 1: {
			activity.stopLoadingAnimation();
			// pageShopCount holds the size of this page, or 0 when the list is null.
			activity.pageShopItems = result.getList();
			if (activity.pageShopItems == null)
				activity.pageShopCount = 0;
			else
				activity.pageShopCount = activity.pageShopItems.size();
			// totalShopCount holds the server's total count. The keyword, with spaces removed, is
			// saved to history only when that count is not zero.
			activity.totalShopCount = result.getData().getTotalSize();
			if (activity.totalShopCount != 0) {
				String trimmedKeyword = activity.keyword.replaceAll(" ", "");
				if (!TextUtils.isEmpty(trimmedKeyword)) {
					try {
						CacheHelper.saveKeywordHistory(HualalaApp.getInstance(),
								trimmedKeyword);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// A null page is handled before merging. If the keyword is a single space, a long
			// toast shows and the screen finishes. Otherwise the keyword becomes a single space
			// before onResume, so a later null page finishes the screen.
			if (activity.pageShopItems == null) {
				if (activity.keyword.equals(" ")) {
					ToastUtils.showLong("本城市暂无餐厅，请切换城市后再试");
					activity.finish();
					break;
				}
				ToastUtils.showLong(activity
						.getString(R.string.main_activity_tip1));
				activity.keyword = " ";
				activity.onResume();
				break;
			}
			// The first page replaces the list and later pages append. loadedShopCount counts the
			// shops loaded so far, e.g. pages of 10 and 7 give 17.
			if (activity.shopItems == null
					|| activity.shopItems.size() == 0) {
				activity.shopItems = activity.pageShopItems;
				activity.loadedShopCount = activity.pageShopCount;
			} else {
				activity.shopItems.addAll(activity.pageShopItems);
				activity.loadedShopCount += activity.pageShopCount;
			}
			activity.shopListAdapter.setShops(activity.shopItems);
			activity.shopListAdapter.notifyDataSetChanged();
			activity.shopListView.finishLoading();
			activity.shopListView.setVisibility(View.VISIBLE);
			// Footer state 5 is set once every shop is loaded, and the footer is hidden when the
			// list holds 10 or fewer; otherwise state is 3. For example, a total of 17 with 17
			// loaded gives 5 with the footer kept, and a total of 30 with 17 loaded gives 3.
			if (activity.totalShopCount <= activity.loadedShopCount) {
				activity.shopListView.footerState = 5;
				if (activity.shopItems.size() <= 10) {
					activity.shopListView.hideFooter();
				}
			} else {
				activity.shopListView.footerState = 3;
			}
			activity.shopListView.updateFooter();
			// The filter lists are parsed only while no area or cuisine id is set, so a filtered
			// search does not rebuild the lists being chosen from.
			if (TextUtils.isEmpty(activity.selectedAreaId)
					&& TextUtils.isEmpty(activity.selectedCuisineId)) {
				activity.areaClassifies = AreaClassifyLevel1.parse(result
						.getData());
				activity.cuisineClassifies = CuisineClassifyLevel1.parse(result
						.getData());
				activity.updateFilterView();
			}
			break;
		}
		case 2: {
			if (activity.loadingView != null)
				try {
					activity.loadingView.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					activity.loadingView = null;
				}
			// Server time is recorded before any early break, so it is kept even when no order
			// info comes back.
			ServerConfig.setServerTime(result.getHint());
			activity.timeRules = (OrderInfo) result.getObject();
			if (activity.timeRules == null)
				break;
			// For the takeout feature, the shop is refused when both takeout and takeaway open
			// dates are empty. The break then skips opening any menu.
			if ("takeout_order,takeaway_order".equals(activity.orderFeature)) {
				activity.takeoutOpenDates = activity.timeRules.getShopInfo().getOrderParams()
						.getTakeoutOpenDates();
				activity.takeawayOpenDates = activity.timeRules.getShopInfo()
						.getOrderParams().getTakeawayOpenDates();
				if (TextUtils.isEmpty(activity.takeoutOpenDates)
						&& TextUtils.isEmpty(activity.takeawayOpenDates)) {
					ToastUtils.showLong("本店近期不开放外卖业务");
					break;
				}
			}
			// The promotion text comes from the first order-params entry. It loses its newlines
			// and has the full-width yen sign replaced, so "￥5\noff" becomes "¥5off". Empty text
			// leaves selectedShopPromotion unchanged.
			String shopPromotionInfo = ((OrderParamsDs) activity.timeRules.getOrderParams()
					.get(0)).getShopPromotionInfo();
			if (!TextUtils.isEmpty(shopPromotionInfo)) {
				shopPromotionInfo = shopPromotionInfo.replace("\n", "")
						.replace("￥", "¥");
				activity.selectedShopPromotion = shopPromotionInfo;
			}
			if (activity.timeRules != null) {
				activity.selectedShopInfo = activity.timeRules
						.getShopInfo();
				// A held order tagged "4" opens the spot-order menu whatever orderFeature is.
				// Otherwise only the two exact feature strings open a menu, and any other value
				// opens nothing.
				if (activity.userOrder != null
						&& activity.userOrder.getFallbackAmount()
								.equals("4")) {
					activity.openSpotOrderMenu();
				} else {
					if (!TextUtils.isEmpty(activity.orderFeature)
							&& "takeout_order,takeaway_order"
									.equals(activity.orderFeature))
						activity.openReserveMenu();
					else if (!TextUtils.isEmpty(activity.orderFeature)
							&& "commonreserve_order,justeat_order"
									.equals(activity.orderFeature))
						activity.openMenuForShop();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int requestCode, ApiResult result) {
		switch (requestCode) {
		// A failed page stops the loading animation and shows the failure tip, leaving the current
		// list in place.
		case 1:
			activity.stopLoadingAnimation();
			activity.loadFailTip.setVisibility(View.VISIBLE);
			break;
		// Request 2 failures show the same tip, then close and null the loading view as the
		// success path does.
		case 2:
			activity.loadFailTip.setVisibility(View.VISIBLE);
			if (activity.loadingView != null) {
				try {
					activity.loadingView.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					activity.loadingView = null;
				}
			}
			break;
		default:
			break;
		}
	}
}
