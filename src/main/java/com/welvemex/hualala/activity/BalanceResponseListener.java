/*
 * Fills UserCenterBalanceActivity from mark 1 replies. For the "balanceView" view type, it builds
 * a balance summary from the userMasterDs record and the reply's properties. It then stores the
 * page and total and calls refreshView. A non-null page is appended to items and bound to the
 * adapter, and the footer is set by comparing pageTotal with the loaded count. Errors show a
 * toast, and the load-failure tip appears when nothing is loaded.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import com.welvemex.hualala.bean.UserCenterBalanceItemInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

final class BalanceResponseListener implements ResultListener {
    final UserCenterBalanceActivity activity;

    BalanceResponseListener(UserCenterBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int mark, ApiResult ar) {
        switch (mark) {
            case 1:
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                if (activity.viewType.equals("balanceView")) {
                    // A new info object is made on each reply, so the summary reflects only the
                    // latest response.
                    activity.balanceInfo = new UserCenterBalanceItemInfo();
                    activity.balanceInfo.updateBalance(ar.getData().getDataSet("userMasterDs").getFirstRecord());
                    activity.balanceInfo.updateCreditInfo(ar.getData().getProperties());
                }
                activity.balanceItems = ar.getList();
                activity.pageTotal = ar.getData().getTotalSize();
                // refreshView runs before the page is merged, so it sees the new summary and
                // pageTotal but the previous items.
                activity.refreshView();
                if (activity.balanceItems != null) {
                    if (activity.items == null) {
                        activity.items = activity.balanceItems;
                    } else {
                        activity.items.addAll(activity.balanceItems);
                    }
                    activity.balanceAdapter.setItems(activity.items);
                    activity.balanceAdapter.notifyDataSetChanged();
                    activity.balanceListView.resetLoading();
                    activity.balanceListView.setVisibility(View.VISIBLE);
                    // For example, a pageTotal of 25 with 25 items loaded ends paging with state
                    // 5; with 20 loaded, state 3 lets another page load.
                    if (activity.pageTotal == activity.items.size()) {
                        activity.balanceListView.footerState = 5;
                        // When ten or fewer items make up the whole list, the footer is hidden
                        // entirely.
                        if (activity.items.size() <= 10) {
                            activity.balanceListView.hideFooter();
                        }
                    } else {
                        activity.balanceListView.footerState = 3;
                    }
                    activity.balanceListView.refreshFooter();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(int mark, ApiResult ar) {
        switch (mark) {
            case 1:
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                ToastUtils.show("\u54ce\u5466\uff5e\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898\u54e6\uff5e");
                // Items already shown are left in place when a later page fails.
                if (activity.items == null || activity.items.size() == 0) {
                    activity.showLoadFailTip();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
