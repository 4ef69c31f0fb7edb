/*
 * Orders UserFood items by type, ascending. The result is the difference of the two types: for
 * example, type 1 against type 3 gives -2, so the type 1 item sorts first. The list scan that runs
 * when either type is 0 has no effect on the returned value.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.UserFood;

import java.util.Comparator;

final class FoodOrderComparator2 implements Comparator {
	final OrderConfirmationActivity activity;

	FoodOrderComparator2(OrderConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		UserFood food1 = (UserFood)o1;
		UserFood food2 = (UserFood)o2;
		int type1 = food1.getType();
		int type2 = food2.getType();
		int foodId1 = food1.getFoodId();
		int foodId2 = food2.getFoodId();
		if (type1 == 0 || type2 == 0) {
			int listSize = activity.foodList.size();
			int found = 0;
			for (int i = 0; i < listSize; i++) {
				Food food = (Food) activity.foodList.get(i);
				int id = food.getFoodID();

				if (foodId1 == id) {
					food.getId();
					found++;
				} else if (foodId2 == id) {
					food.getId();
					found++;
				}

				if (found == 2) break;
			}
		}

		return food1.getType() - food2.getType();
	}
}
