/*
 * Moves UserCenterBalanceActivity to its next page when its list asks for more. pageNo is
 * increased before loadBalance runs, so the request uses the new page number.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class BalanceLoadMoreListener implements OnLoadMoreListener {
    final UserCenterBalanceActivity activity;

    BalanceLoadMoreListener(UserCenterBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        UserCenterBalanceActivity userCenterBalanceActivity = activity;
        userCenterBalanceActivity.pageNo++;
        int loadCount = activity.pageSize;
        activity.loadBalance();
    }
}
