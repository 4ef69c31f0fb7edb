/*
 * Caches the child views of one choose_menu_waterfall_item cell so WaterfallAdapter.getView can
 * rebind a recycled cell without repeated lookups. The adapter stores the holder as the cell's
 * tag.
 */
package com.welvemex.hualala.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class WaterfallViewHolder {
	
	final WaterfallAdapter adapter;

	ImageView hotTag;
	RelativeLayout titleLayout;
	TextView titleText;	
	RelativeLayout itemLayout;
	RelativeLayout foodItemLayout;
	FrameLayout numLayout;
	TextView clickNumText;
	ImageView foodImage;
	ImageView recommendTag;
	ImageView starTag;
	TextView foodNameText;
	RelativeLayout priceRootLayout;  
	RelativeLayout prePriceLayout;
	TextView prePriceText;
	TextView unitText;
	TextView unitPreText;
	TextView priceText;
	/**
	 * Collects FoodPriceView children, one per food unit. They are added across binds and hidden
	 * when a food has fewer units.
	 */
	LinearLayout priceLayout;
	ImageView unfoldButton;
	ImageView foldButton;
	RelativeLayout imageLayout;
	FrameLayout borderLayout;
	LinearLayout multiformatLayout;
	TextView remarkText;
	LinearLayout remarkLine;
	View line;
	RelativeLayout noFoodLayout;
	
	public WaterfallViewHolder(WaterfallAdapter adapter){
		this.adapter=adapter;
	}
}
