/*
 * Waterfall scroll listener that turns the controller's waterfallAdapter cache off in any non-idle
 * state. At SCROLL_STATE_IDLE it turns the cache back on and calls notifyDataSetChanged so the
 * visible items rebind with the cache in use; the adapter must exist before any callback arrives.
 */
package com.welvemex.hualala.activity;

import android.widget.AbsListView.OnScrollListener;

import com.welvemex.hualala.waterfall.PLA_AbsListView;
import com.welvemex.hualala.waterfall.ScrollListener;

final class WaterfallScrollListener2 implements ScrollListener {
	final ChooseMenuRightPartController c;

	WaterfallScrollListener2(ChooseMenuRightPartController c) {
		this.c = c;
	}

	@Override
	public final void onScrollStateChanged(PLA_AbsListView view,
			int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			c.waterfallAdapter.setUseCache(true);
			c.waterfallAdapter.notifyDataSetChanged();
		} else {
			c.waterfallAdapter.setUseCache(false);
		}
	}

	@Override
	public final void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
