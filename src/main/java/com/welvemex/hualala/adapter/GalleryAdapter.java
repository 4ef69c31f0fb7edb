/*
 * Gives one image per resource ID in the array, in order, stretched to fill the page. The count is
 * the array length, and each item is the ID itself.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 新手引导页的图片适配器：每页一张内置图片，铺满整页
 */
public final class GalleryAdapter extends BaseAdapter {

	private final Context context;
	private final int[] imageIds;

	public GalleryAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return imageIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only an ImageView is reused; any other recycled view is replaced by a new one that fills
		// the Gallery cell with FIT_XY.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The image is set on every bind, so a reused view never shows the page it held before.
		imageView.setImageResource(imageIds[position]);
		return imageView;
	}
}
