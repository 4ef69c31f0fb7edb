/*
 * Moves UserCenterShopVoucherActivity to the next page when its list asks for more. pageNo is
 * increased before applyStatusFilter is called, so that call sees the new page number.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class ShopVoucherLoadMoreListener implements OnLoadMoreListener {
    final UserCenterShopVoucherActivity activity;

    ShopVoucherLoadMoreListener(UserCenterShopVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        UserCenterShopVoucherActivity userCenterShopVoucherActivity = activity;
        userCenterShopVoucherActivity.pageNo++;
        int loadCount = activity.pageSize;
        activity.applyStatusFilter();
    }
}
