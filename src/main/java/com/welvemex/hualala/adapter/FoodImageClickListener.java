/*
 * Opens a food's large image on tap. It asks the adapter for the cached bitmap at the captured
 * position and, when one exists, passes it with that food to the menu activity's static instance.
 */
package com.welvemex.hualala.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.welvemex.hualala.activity.ChooseMenuActivityV2new;

final class FoodImageClickListener implements android.view.View.OnClickListener {
	final FoodMenuAdapter adapter;
	final int position;
	FoodImageClickListener(FoodMenuAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Bitmap fpb = adapter.loadFoodDetailBitmap(position);
		if(null!=fpb){			
			ChooseMenuActivityV2new.instance.showFoodAds(adapter.foods.get(position), fpb);
		}
	}
}
