/*
 * Applies mark 1 voucher replies to UserCenterVoucherActivity after cancelling its loading view. A
 * null page shows the prompt and ends paging. Any other page, including an empty one, is appended
 * to items and bound to the adapter, and the footer is set by comparing pageTotal with the loaded
 * count. On error a toast is shown, and the load-failure tip appears when no vouchers are loaded.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

final class VoucherResponseListener implements ResultListener {
    final UserCenterVoucherActivity activity;

    VoucherResponseListener(UserCenterVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int mark, ApiResult ar) {
        switch (mark) {
            case 1:
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                activity.voucherItems = ar.getList();
                activity.pageTotal = ar.getData().getTotalSize();
                // Only a null list takes this path. An empty list with a total of 0 is merged, and
                // the size check then sets the footer to state 5 and hides it.
                if (activity.voucherItems == null) {
                    activity.promptView.setVisibility(View.VISIBLE);
                    activity.voucherAdapter.notifyDataSetChanged();
                    activity.voucherListView.footerState = 5;
                    activity.voucherListView.hideFooter();
                    return;
                }
                // The prompt is hidden once a list arrives.
                activity.promptView.setVisibility(View.GONE);
                if (activity.items == null) {
                    activity.items = activity.voucherItems;
                } else {
                    activity.items.addAll(activity.voucherItems);
                }
                activity.voucherAdapter.setItems(activity.items);
                activity.voucherAdapter.notifyDataSetChanged();
                activity.voucherListView.resetLoading();
                // For example, a pageTotal of 25 with 25 loaded ends paging; with 20 loaded, state
                // 3 allows another page.
                if (activity.pageTotal == activity.items.size()) {
                    activity.voucherListView.footerState = 5;
                    if (activity.items.size() <= 10) {
                        activity.voucherListView.hideFooter();
                    }
                } else {
                    activity.voucherListView.footerState = 3;
                }
                activity.voucherListView.refreshFooter();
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
                // Vouchers already loaded stay in place when a later page fails.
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
