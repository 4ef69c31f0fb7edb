/*
 * Adds one food to the order list given by setUserFoods, always through the food's first unit. The
 * list must be set before addFood runs. The food given to setFood is stored, but addFood works
 * only on its argument.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.util.NumberUtils;

import java.util.ArrayList;

/**
 * 瀑布流点菜：把菜品的第一个规格加进已点菜品列表
 */
public final class FoodOrderHelper {
	Context context;
	/** 瀑布流每项的宽度(px) */
	int itemWidth;
	ArrayList userFoods;
	Food food;

	public FoodOrderHelper(Context context, int itemWidth) {
		this.context = context;
		this.itemWidth = itemWidth;
	}

	public final void setUserFoods(ArrayList userFoods) {
		this.userFoods = userFoods;
	}

	public final void setFood(Food food) {
		this.food = food;
	}

	/**
	 * 已点过的规格份数加一(与加号按钮的步长相同)；没点过的从最小点菜份数起，最小为0时从1起
	 */
	@SuppressWarnings("unchecked")
	public final void addFood(Food food) {
		if (food.getFoodUnits() == null || food.getFoodUnits().isEmpty()) {
			return;
		}
		FoodUnit foodUnit = food.getFoodUnits().get(0);
		UserFood userFood = null;
		// Entries are matched by food ID, and the first match is used; a new entry copies the
		// food's id, name and type.
		for (Object o : userFoods) {
			if (((UserFood) o).getFoodId() == food.getFoodID()) {
				userFood = (UserFood) o;
				break;
			}
		}
		if (userFood == null) {
			userFood = new UserFood();
			userFood.setId(food.getId());
			userFood.setFoodId(food.getFoodID());
			userFood.setFoodName(food.getFoodName());
			userFood.setFoodType(food.getFoodType());
			userFoods.add(userFood);
		}
		for (UserFoodUnit unit : userFood.getUnits()) {
			if (unit.getUnitId() == foodUnit.getUnitId()) {
				// Example: an incrementUnit of 0.5 turns a count of 2 into 2.5; an incrementUnit
				// of 0 or below steps by 1.
				float step = food.getIncrementUnit() > 0 ? food.getIncrementUnit() : 1;
				unit.setCount(unit.getCount() + step);
				return;
			}
		}
		UserFoodUnit unit = new UserFoodUnit();
		unit.setUnitId(foodUnit.getUnitId());
		unit.setUnitName(foodUnit.getUnitName());
		unit.setPrice(NumberUtils.toFloat(foodUnit.getPrice()));
		unit.setPrePrice(NumberUtils.toFloat(foodUnit.getPrePrice()));
		// Example: a minOrderCount of 3 starts the unit at 3, and 0 starts it at 1. Price strings
		// are turned into floats by NumberUtils.
		float count = food.getMinOrderCount();
		unit.setCount(count == 0f ? 1 : count);
		userFood.getUnits().add(unit);
	}
}
