/*
 * Scrolls the category list typeListView so that the item at the given position sits flush at its
 * top.
 */
package com.welvemex.hualala.activity;

final class ChooseMenuNewLeftScrollTask implements Runnable {
	ChooseMenuNewLeftScrollTask(ChooseMenuActivityV2new activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	@Override
	public final void run() {
        activity.typeListView.setSelectionFromTop(position, 0);
	}
	final ChooseMenuActivityV2new activity;
	final int position;
}
