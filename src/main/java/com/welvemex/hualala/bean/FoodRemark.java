package com.welvemex.hualala.bean;

/**
 * 常用品注（平台参数 commonpinzhu 的 JSON，如 {"foodNotes":["少辣","不要葱"]}），由 Gson 按字段名填入。
 */
public class FoodRemark {

	private String[] foodNotes; // 品注列表

	public FoodRemark() {
	}

	public final String[] getFoodNotes() {
		return foodNotes;
	}
}
