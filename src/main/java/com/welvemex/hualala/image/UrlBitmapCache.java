/*
 * Weighs downloaded bitmaps by row bytes times height, keyed by the rewritten request URL that
 * ImageLoader builds.
 */
package com.welvemex.hualala.image;

import android.graphics.Bitmap;

import com.welvemex.hualala.util.LruCache;

final class UrlBitmapCache extends LruCache<String, Bitmap> {

	UrlBitmapCache(int cacheSize) {
		super(cacheSize);
	}

	@Override
	protected final int sizeOf(Bitmap value) {
		// 每行数据占用的字节数 乘以 高(H)，即值Bitmap占用的内存大小
		return value.getRowBytes() * value.getHeight();
	}

}
