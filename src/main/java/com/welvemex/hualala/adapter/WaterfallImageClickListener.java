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

final class WaterfallImageClickListener implements View.OnClickListener {
	
	final WaterfallAdapter adapter;
	final int position;
	final Food food;
	
	WaterfallImageClickListener(WaterfallAdapter adapter,int pos,Food food) {
	  this.adapter=adapter;
	  this.position=pos;
	  this.food=food;
	}
	/**
	 * 点击事件
	 * @param view
	 */
	@Override
	public final void onClick(View view) {
		// This rereads the list at click time. If foods was replaced after binding, this entry can
		// differ from the captured food passed to showFoodAds.
		Food currentFood = adapter.foods.get(position);
	  Bitmap b = null;
	  String imgUrl = null;
		imgUrl = currentFood.getImgePath() ;
		imgUrl = HualalaApp.getInstance().getResources().getString(R.string.image_url) + imgUrl;
		// Everything before the first literal ".jpg" is kept and the
		// 400x400 quality suffix is appended.
		imgUrl = imgUrl.split("\\.jpg")[0] + "=400x400).jpg?quality=70";
		// Slashes become underscores, and the result is used as both the file name and the
		// memory-cache key.
		String folderName =  currentFood.getImgePath().replaceAll("/", "_");
		if (StorageUtil.isSdCardMounted()) {
			String localPath= CacheHelper.getHualalaDir() + folderName;
			File f = new File(localPath);
			if (f.exists()) {
				b = BitmapFactory.decodeFile(localPath);
			}
		}else {
			b = (Bitmap) CacheHelper.getBitmapCache(adapter.context).get(folderName);
		}
		if (b == null) {
			new ImageProgressDialog(adapter.context, imgUrl, folderName, currentFood).show();
		} 
		if (b != null) {
			// This needs ChooseMenuActivityV2new.instance to be set, and it shows the food
			// captured at bind time.
			ChooseMenuActivityV2new.instance.showFoodAds(food, b);
		}
	  
	}
}
