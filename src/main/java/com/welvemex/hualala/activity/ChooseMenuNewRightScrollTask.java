/*
 * Scrolls typeRightListView so that the item at the given position sits at its top edge, with a
 * zero-pixel offset.
 */
package com.welvemex.hualala.activity;

final class ChooseMenuNewRightScrollTask implements Runnable {
	ChooseMenuNewRightScrollTask(ChooseMenuActivityV2new activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	@Override
	public final void run() {
        activity.typeRightListView.setSelectionFromTop(position, 0);
	}
	final ChooseMenuActivityV2new activity;
    final int position;
}
