package com.welvemex.hualala.ui.widget;

import com.welvemex.hualala.adapter.AdImageAdapter;

import java.util.TimerTask;

/**
 * Runs after a fling has settled. If the gallery has come to rest on position 0, it is moved to
 * AdImageAdapter.adCount, the same ad, so position 0 is never left selected. The move is posted
 * to the gallery, since the timer runs on its own thread.
 */
final class GalleryResetTask extends TimerTask {
	final GuideGallery gallery;

	GalleryResetTask(GuideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.post(new Runnable() {
			@Override
			public void run() {
				if (gallery.getSelectedItemPosition() == 0) {
					gallery.setSelection(AdImageAdapter.adCount);
				}
			}
		});
	}
}
