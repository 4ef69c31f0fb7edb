/*
 * Holds the child views of one menu row. FoodMenuAdapter finds them once at inflation and, through
 * the row's tag, rebinds recycled rows without searching again; the adapter fills these
 * package-private fields directly.
 */
package com.welvemex.hualala.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FoodViewHolder {
    RelativeLayout titleLayout;
    TextView titleText;
    /**
     * Holds only FoodPriceView children, one per food unit, with extras hidden on recycled rows.
     */
    LinearLayout priceContainer;
    RelativeLayout waterfallLayout;
    RelativeLayout itemLayout;
    ImageView foodImage;
    ImageView badgeImage;
    ImageView levelImage;
    RelativeLayout imageLayout;
    TextView foodNameText;
    RelativeLayout pricePanel;
    RelativeLayout noFoodLayout;
    RelativeLayout prePricePanel;
    TextView prePriceText;
    TextView priceText;
    TextView prePriceUnitText;
    TextView priceUnitText;
    FrameLayout numberFrame;
    TextView foodNumText;
    ImageView unfoldButton;
    ImageView foldButton;
    FrameLayout borderLayout;
    LinearLayout multiformatLayout;
    View divider;
    TextView remarkText;
    LinearLayout remarkLine;
    ImageView hotTagImage;
    
    /**
     * Adapter that created this holder, set once in the constructor.
     */
    final FoodMenuAdapter adapter;
    
	public FoodViewHolder(FoodMenuAdapter adapter) {
		this.adapter = adapter;
	}

}
