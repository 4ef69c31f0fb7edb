/*
 * Bitmap cache that measures each entry in bytes as row bytes times height, so 400 row bytes by 50
 * rows is 20000.
 */
package com.welvemex.hualala.util;

import android.graphics.Bitmap;

final class BitmapLruCache extends LruCache<String, Bitmap>
{
    BitmapLruCache(int size)
    {
        super(size);
    }

    @Override
    public final int sizeOf(Bitmap value)
    {
        return value.getRowBytes() * value.getHeight();
    }
}
