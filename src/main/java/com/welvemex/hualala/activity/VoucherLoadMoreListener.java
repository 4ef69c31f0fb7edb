/*
 * Moves UserCenterVoucherActivity to the next page when its list asks for more. pageNo is
 * increased before applyStatusFilter is called, so that call sees the new page number.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class VoucherLoadMoreListener implements OnLoadMoreListener {
    final UserCenterVoucherActivity activity;

    VoucherLoadMoreListener(UserCenterVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        UserCenterVoucherActivity userCenterVoucherActivity = activity;
        userCenterVoucherActivity.pageNo++;
        int loadCount = activity.pageSize;
        activity.applyStatusFilter();
    }
}
