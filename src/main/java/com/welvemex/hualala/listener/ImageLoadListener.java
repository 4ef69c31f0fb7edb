package com.welvemex.hualala.listener;

import android.graphics.Bitmap;

/**
 * 图片下载回调：下载进度和下载完成
 */
public interface ImageLoadListener {

	/**
	 * @param rate 已下载的百分比，0到100
	 */
	void onProgress(int rate);

	/**
	 * 下载完成，只在得到图片时调用
	 */
	void onImageLoaded(Bitmap bitmap);
}
