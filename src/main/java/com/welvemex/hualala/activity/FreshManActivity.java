/*
 * Shows the first-run welcome guide as a UserGallery of five images, choosing the image set by
 * screen width, records in settings that the guide has been seen, and finishes itself once
 * stopped.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;

import com.welvemex.hualala.adapter.GalleryAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.UserGallery;
import com.welvemex.hualala.util.MiscUtils;

public class FreshManActivity extends BaseActivity
{
	private UserGallery galleryView;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freshman);
		// 引导页看过一次, 之后启动直接进入首页
		AppSettings.setBooleanSetting("ISPASSFRESHMAN", true);
		galleryView = (UserGallery) findViewById(R.id.ImageGallery);
		int screenWidth = MiscUtils.getScreenWidth(HualalaApp.getInstance());
		
		int[] arrImgSrc;
		// Screens up to 480 px wide get the _84 images; wider screens get the _812 set.
		if(screenWidth <= 480)
		{
			arrImgSrc = new int[]{R.drawable.wel1_84,
					              R.drawable.wel2_84,
					              R.drawable.wel3_84,
					              R.drawable.wel4_84,
					              R.drawable.wel5_84,};
		}
		else
		{
			arrImgSrc = new int[]{R.drawable.wel1_812,
		                          R.drawable.wel2_812,
                                  R.drawable.wel3_812,
                                  R.drawable.wel4_812,
                                  R.drawable.wel5_812,};
		}
		
		GalleryAdapter adapter = new GalleryAdapter(this, arrImgSrc);
		galleryView.setAdapter(adapter);
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing on stop removes the guide from the back stack once another screen covers it.
		finish();
	}
}
