/*
 * Loads the next page of search results when the list asks for more, raising pageNo by one before
 * calling loadShops.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class ShopSearchLoadMoreListener implements OnLoadMoreListener {
	final ShopSearchActivity activity;

	ShopSearchLoadMoreListener(ShopSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		activity.pageNo = 1 + activity.pageNo;
		activity.loadShops();
	}
}
