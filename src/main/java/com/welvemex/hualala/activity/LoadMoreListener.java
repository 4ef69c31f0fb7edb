/*
 * Load-more callback for the other-shops list. It increments the activity's shared page number
 * before calling loadShops, so that call sees the next page.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class LoadMoreListener implements
    OnLoadMoreListener {

    final OtherShopActivity activity;

    LoadMoreListener(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.pageNo++;
        activity.loadShops();
    }
}
