/*
 * Holds the child views of one food row, found once by FoodAdapter.getView and stored as the row's
 * tag; the fields are package-private so the adapter writes them directly.
 */
package com.welvemex.hualala.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FoodViewHolder2 {
	RelativeLayout titleLayout;
	TextView titleText;
	ImageView foodImage;
	ImageView specialtyIcon;// 招牌 推荐 新品
	ImageView starIcon; // 热卖 人气 ...
	TextView nameText;
	LinearLayout priceLayout;
	TextView detailText;
	TextView alertText;
	RelativeLayout alertLayout;
	LinearLayout tasteLayout;
	ImageView hotTagIcon;
	RelativeLayout noFoodLayout;
	ImageView noFoodImage;
	FrameLayout noticeFrame;
	RelativeLayout imageLayout;
	/**
	 * The adapter that created this holder, set once in the constructor.
	 */
	final FoodAdapter adapter;
	
	public final TextView getTitleText() {
		return titleText;
	}
	
	
	
	public FoodViewHolder2(FoodAdapter adapter) {
		this.adapter = adapter;
	}
}
