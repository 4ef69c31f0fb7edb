/*
 * Holds the views of one shop search row. They are looked up once when ShopSearchAdapter inflates
 * the row and kept as its tag, so recycled rows are filled without repeated findViewById calls.
 */
package com.welvemex.hualala.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShopSearchViewHolder {
		
		public ImageView photo;
		public ImageView statusIcon;
		public TextView orderCount;
		public TextView shopName;
		public RatingBar rating;
		public TextView consume;
		public TextView tagLabel;
		public TextView distance;
		public RelativeLayout jifenLayout;
		public RelativeLayout youhuiLayout;
		public ImageView youhuiIcon;
		public ImageView locationButton;
		public RelativeLayout serviceLayout;
		public ImageView vipIcon;
		
		public TextView huiText;
		public TextView fenText;
		public TextView waisongTips;
		public ImageView shanchiIcon;
		public ImageView takeoutIcon;
		public ImageView zitiIcon;
		
	}
