/*
 * ImageTask posts this to a caller's Handler once a bitmap is ready. It sets the bitmap on each
 * ImageView listener and tells each BaseAdapter listener to refresh; other listener types are
 * ignored.
 */
package com.welvemex.hualala.image;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class ImageDisplayer implements Runnable {

	final ImageTask task;

	final Bitmap bitmap;

	ImageDisplayer(ImageTask task, Bitmap bitmap) {
		this.task = task;

		this.bitmap = bitmap;
	}

	@Override
	public final void run() {

		for (Object listener : task.listeners) {
			if (listener instanceof BaseAdapter) {
				((BaseAdapter) listener).notifyDataSetChanged();
			} else if (listener instanceof ImageView) {
				((ImageView) listener).setImageBitmap(bitmap);
			}
		}

	}
}
