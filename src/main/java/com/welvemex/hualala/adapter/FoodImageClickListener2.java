package com.welvemex.hualala.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.welvemex.hualala.activity.ChooseMenuActivityV2new;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ImageProgressDialog;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.StorageUtil;

import java.io.File;

final class FoodImageClickListener2 implements View.OnClickListener {

	final FoodAdapter adapter;
	final int position;

	FoodImageClickListener2(FoodAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Food food;
		// Mode 1 looks the row's food up through userFoods, as getView does, and that lookup can
		// return null. Any other mode, including 2, reads foods directly.
		if (adapter.dataMode != 1) {
			food = adapter.foods.get(position);
		} else {
			food = adapter.findFoodById(adapter.userFoods.get(position).getFoodID());
			if (food == null) {
				return;
			}
		}
		Bitmap bitmap = null;
		String url = HualalaApp.getInstance().getResources()
				.getString(R.string.image_url) + food.getImgePath();
		// split takes a regex, so the dot is escaped. Everything before the first ".jpg"
		// gets "=400x400).jpg?quality=70" appended; e.g. "base/p.jpg" becomes
		// "base/p=400x400).jpg?quality=70".
		url = url.split("\\.jpg")[0] + "=400x400).jpg?quality=70";
		// e.g. "a/b.jpg" becomes key "a_b.jpg", which is used as both the file name and the memory
		// cache key.
		String cacheKey = food.getImgePath().replaceAll("/", "_");
		// handle SD card cache specially
		if (StorageUtil.hasSdCard()) {
			String saveDir = CacheHelper.getHualalaDir();
			File file = new File(saveDir + cacheKey);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(saveDir + cacheKey);
			}
		} else {
			bitmap = (Bitmap) CacheHelper.getBitmapCache(adapter.context).get(cacheKey);
		}
		// When nothing is cached, the dialog is given the resized URL and the cache key.
		if (bitmap == null) {
			new ImageProgressDialog(adapter.context, url, cacheKey, food).show();
		}
		if (bitmap != null) {
			// Relies on the activity's static instance being set.
			ChooseMenuActivityV2new.instance.showFoodAds(
					food, bitmap);
		}
	}

}
