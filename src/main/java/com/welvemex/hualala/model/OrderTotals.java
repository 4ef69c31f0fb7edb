/*
 * Works on a cart held as UserFood items with priced units. computeOrderTotal sums price times
 * count into the order's total string, returns the item count and drops units whose count is zero.
 * updateCategoryCounts writes the ordered quantity for each category into its foodCount, matching
 * foods to categories by name.
 */
package com.welvemex.hualala.model;

import android.util.Log;

import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单合计类
 */
public final class OrderTotals {
	/**
	 * 计算订单总金额和总数量
	 * 
	 * @param order
	 *            should not null
	 * @param orderFoods
	 *            should not null
	 * @return 订单总数
	 */
	public static float computeOrderTotal(UserOrder order,
			List<UserFood> orderFoods) {
		float orderTotal = 0f;
		float orderCount = 0f;
		float unitPrice;

		int gSize = orderFoods.size();
		for (int j = 0; j < gSize; j++) {
			UserFood userFood = orderFoods.get(j);
			// Walks the units backwards so that removing a zero-count unit does not shift the
			// units still to be visited.
			for (int i = userFood.getUnits().size() - 1; i >= 0; i--) {
				unitPrice = ((UserFoodUnit) userFood.getUnits().get(i)).getPrice();
				// A negative price means none is set, and the fallback price is used. For example,
				// units at 12.5 × 2 and at -1 with fallback 8 × 1 give a total of 33 and a count
				// of 3.
				if (unitPrice < 0) {
					unitPrice = ((UserFoodUnit) userFood.getUnits().get(i)).getFallbackPrice();
				}

				float cnt = ((UserFoodUnit) userFood.getUnits().get(i)).getCount();

				orderTotal += unitPrice * cnt;
				orderCount += cnt;
				
				if (cnt == 0) {
					userFood.getUnits().remove(i);
				}
			}
		}
		// The float sum passes through MiscUtils.parseNumber and is stored on the order as a
		// string.
		order.setOrderTotal("" + MiscUtils.parseNumber("" + orderTotal));
		return orderCount;
	}

	/**
	 * 更新菜品种类数量
	 * 
	 * @param g1
	 * @param g2
	 * 
	 * @return 餐品种类
	 */
	public static ArrayList<FoodCategory> updateCategoryCounts(
			List<UserFood> g1, ArrayList<FoodCategory> g2) {
		float[] cnt = new float[g2.size()];
		int gSize = g1.size();
		int gSize2 = g2.size();
		// With an empty cart, every category's count is reset to 0.
		if (gSize == 0) {
			for (int j = 0; j < gSize2; j++) {
				g2.get(j).setFoodCount(0);
			}
		}
		else {
			for (int j = 0; j < gSize2; j++) {
				for (int n = 0; n < gSize; n++) {
					// A category whose name differs from at least one ordered food's category name
					// is reset to 0 here. Every food's category name must be non-null, since
					// equals is called on it.
					if (!g1.get(n).getCategoryName().equals(g2.get(j).getCategoryName())) {
						g2.get(j).setFoodCount(0);
					}
				}
			}
		}
		for (int n = 0; n < gSize; n++) {
			UserFood userFood = g1.get(n);
			int fsize = userFood.getUnits().size();
			for (int i = fsize - 1; i >= 0; i--) {
				float cntUnit = ((UserFoodUnit) userFood.getUnits().get(i)).getCount();
				for (int j = 0; j < gSize2; j++) {
					if (userFood.getCategoryName().equals(g2.get(j).getCategoryName())) {
						// cnt runs parallel to the category list and accumulates each unit's
						// count. After every addition the running sum is written to the category's
						// foodCount.
						cnt[j] += cntUnit;
						g2.get(j).setFoodCount(cnt[j]);
					}

				}
				Log.i("order", "num" + cntUnit);
				if (cntUnit == 0) {
					Log.i("order", "foodUnitsSize" + fsize);
					for (int j = 0; j < gSize2; j++) {
						if (userFood.getCategoryName().equals(g2.get(j).getCategoryName())) {

							g2.get(j).setFoodCount(cnt[j]);

						}
					}
				}
			}
		}

		// Returns the same list that was passed in, with its counts updated in place.
		return g2;
	}
}
