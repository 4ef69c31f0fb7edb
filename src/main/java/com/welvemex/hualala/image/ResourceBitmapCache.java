/*
 * LRU cache of placeholder bitmaps keyed by resource id. Each entry is weighed as row bytes times
 * height; e.g. a 100x100 ARGB_8888 bitmap with 400 bytes per row counts as 40000.
 */
package com.welvemex.hualala.image;

import android.graphics.Bitmap;

import com.welvemex.hualala.util.LruCache;

final class ResourceBitmapCache extends LruCache<Integer, Bitmap> {

	ResourceBitmapCache(int cacheSize) {
		super(cacheSize);
	}

	@Override
	protected final int sizeOf(Bitmap value) {
		return value.getRowBytes() * value.getHeight();

	}
}
