/*
 * On load-more, advances NearShopActivity's pageNo by one before calling loadShops, so that call
 * sees the next page number.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class NearShopLoadMoreListener implements OnLoadMoreListener {
    final NearShopActivity activity;

    NearShopLoadMoreListener(NearShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.pageNo = (1 + activity.pageNo);
        activity.loadShops();
    }
}
