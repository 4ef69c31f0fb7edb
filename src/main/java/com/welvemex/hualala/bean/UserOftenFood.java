package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

/**
 * 常点菜品（order_RegularOrderByUser）：菜品ID和所属菜品大类名称。
 */
public class UserOftenFood {

	private int foodId; // 菜品ID
	private String categoryName = ""; // 菜品大类名称

	public UserOftenFood() {
	}

	/**
	 * Reads "foodID" and "foodCategoryName", the keys of the shop's food records; absent keys keep
	 * their values, a null record changes nothing.
	 */
	public final void loadFromRecord(Record record) {
		if (record != null) {
			if (record.hasField("foodID")) {
				foodId = NumberUtils.toInt(record.getFieldOrEmpty("foodID").toString());
			}
			if (record.hasField("foodCategoryName")) {
				categoryName = record.getFieldOrEmpty("foodCategoryName").toString();
			}
		}
	}

	public final int getFoodId() {
		return foodId;
	}

	public final String getCategoryName() {
		return categoryName;
	}
}
