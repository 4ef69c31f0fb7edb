/*
 * Caches the child views of one choose_menu_have_item row so ChooseMenuHaveAdapter.getView can
 * rebind a recycled row without lookups. The holder is stored as the row view's tag.
 */
package com.welvemex.hualala.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChooseMenuHaveViewHolder {
	
	final ChooseMenuHaveAdapter adapter;
	
	ImageView hotTag;
	ImageView foodImage;
	RelativeLayout titleLayout;
	TextView titleText;
	ImageView recommendTag;
	ImageView starTag;
	TextView foodNameText;
	/**
	 * Holds FoodPriceView children, one per food unit, gathered across binds.
	 */
	LinearLayout priceLayout;
	TextView detailText;
	TextView alertText;  
	RelativeLayout alertLayout;
	LinearLayout tasteLayout;
	ImageView noFoodImage;
	RelativeLayout noFoodLayout;
	FrameLayout noticeLayout; 
	RelativeLayout imageLayout;

	public ChooseMenuHaveViewHolder(ChooseMenuHaveAdapter adapter) {
		this.adapter=adapter;
	}

}
