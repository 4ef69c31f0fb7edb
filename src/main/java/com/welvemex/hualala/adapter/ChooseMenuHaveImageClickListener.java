package com.welvemex.hualala.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.FoodAdsDialog;
import com.welvemex.hualala.ui.ImageProgressDialog;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.StorageUtil;

import java.io.File;

final class ChooseMenuHaveImageClickListener implements View.OnClickListener {
	
	final ChooseMenuHaveAdapter adapter;
	final int position;
	
	ChooseMenuHaveImageClickListener(ChooseMenuHaveAdapter adapter,int pos) {
		this.adapter=adapter;
		this.position=pos;
	}
	/**
	 * 点击事件
	 * 
	 * @param view
	 *            View
	 */
	@Override
	public final void onClick(View view) {
		Food food;
		// Mode 0 reads foods directly. Every other mode resolves through userFoods; a food not
		// found there opens nothing.
		if (adapter.mode == 0) {
			food = adapter.foods.get(position);
		} else {
			food = adapter.getFoodById(adapter.userFoods.get(position).getFoodId());
			if (food == null) {
				return;
			}
		}
		Bitmap b = null;
		String imgUrl = food.getImgePath() ;
		imgUrl = HualalaApp.getInstance().getResources().getString(R.string.image_url) + imgUrl;
		// Everything before the first ".jpg" is kept and the 400x400 quality suffix is appended.
		// split takes a regular expression, so the dot is escaped to match only a literal dot.
		imgUrl = imgUrl.split("\\.jpg")[0] + "=400x400).jpg?quality=70";
		// "a/b.jpg" becomes "a_b.jpg". This key is both the file name under the Hualala directory
		// and the key in the in-memory bitmap cache.
		String folderName =  food.getImgePath().replaceAll("/", "_"); 
		// With an SD card only the file cache is checked; without one only the memory cache is
		// checked.
		if (StorageUtil.isSdCardMounted()) {
			String localPath= CacheHelper.getHualalaDir() + folderName;
			File f = new File(localPath);
			if (f.exists()) {
				b = BitmapFactory.decodeFile(localPath);
			}
		}else {
			b = (Bitmap) CacheHelper.getBitmapCache(adapter.context).get(folderName);
		}
		// On a miss, the dialog gets the sized URL and the cache key. On a hit, the cached bitmap
		// is shown directly in a FoodAdsDialog.
		if (b == null) {
			new ImageProgressDialog(adapter.context, imgUrl, folderName, food).show();
		} 
		if (b != null) {
			FoodAdsDialog ad ;
				ad = new FoodAdsDialog(adapter.context);
			ad.show();
			ad.showAdImage(b);
		}	

	}
}
