/*
 * Wraps a shop's menu as one list of categories, created empty and filled in place through either
 * getter, since both return that same list.
 */
package com.welvemex.hualala.bean;

import java.util.ArrayList;

/**
 * 店铺的完整菜单：按菜品大类分组，由 FoodDetailParser 解析得到。
 */
public class FoodDetail {

	private ArrayList<FoodCategory> categories = new ArrayList<FoodCategory>();

	public FoodDetail() {
	}

	public final ArrayList<FoodCategory> getCategories() {
		return categories;
	}

	/**
	 * 同 getCategories。
	 */
	public final ArrayList<FoodCategory> getFoodCategories() {
		return categories;
	}
}
