/*
 * Handles mark 1 order-list replies for UserCenterAllOrderActivity, paging through two lists
 * chosen by historyFlag: "0" first, then "1". Each shown page is appended to displayedItems and
 * rebound to the adapter. The list footer is set to 3 while more items remain, or to 5 when the
 * "1" list is done. itemCount keeps the "0" list's total so that the "1" pass can measure only the
 * items it added. On error a toast is shown, and the activity's load-failure tip appears if
 * nothing is listed yet.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

final class AllOrderResponseListener implements ResultListener {
    final UserCenterAllOrderActivity activity;

    AllOrderResponseListener(UserCenterAllOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int mark, ApiResult ar) {
        switch (mark) {
            case 1:
                // orderItems holds only this reply's page, and it may be null.
                activity.orderItems = ar.getList();
                if (activity.historyFlag.equals("0")) {
                    // itemCount is set only during the "0" pass and is kept for the "1" pass,
                    // which subtracts it from the shown count.
                    activity.itemCount = ar.getData().getTotalSize();
                    if (activity.itemCount == 0 && activity.pageNo == 1) {
                        // Nothing in the first list: switch over and load the second one
                        activity.historyFlag = "1";
                        activity.clearOrders();
                        activity.loadOrders();
                        break;
                    } else if (activity.orderItems == null) {
                        // A null page hides the list, and the break skips the
                        // title update.
                        activity.orderListView.setVisibility(View.GONE);
                        break;
                    } else {
                        // The first page's list becomes displayedItems itself, so later pages are
                        // added into that same list object.
                        if (activity.displayedItems == null) {
                            activity.displayedItems = activity.orderItems;
                        } else {
                            activity.displayedItems.addAll(activity.orderItems);
                        }
                        activity.orderAdapter.setOrders(activity.displayedItems);
                        activity.orderAdapter.notifyDataSetChanged();
                        activity.orderListView.setVisibility(View.VISIBLE);
                        activity.orderListView.resetLoading();
                        // For example, a "0" total of 12 with 12 orders displayed starts the "1"
                        // pass; with 10 displayed, footer state 3 keeps paging on the "0" list.
                        if (activity.itemCount == activity.displayedItems.size()) {
                            // the shown orders stay; the "1" pass pages from its first page
                            activity.historyFlag = "1";
                            activity.pageNo = 1;
                            activity.loadOrders();
                        } else {
                            if (activity.loadingView != null) {
                                activity.loadingView.cancel();
                                activity.loadingView = null;
                            }
                            activity.orderListView.footerState = 3;
                        }
                        activity.orderListView.refreshFooter();
                    }
                } else {
                    if (activity.loadingView != null) {
                        activity.loadingView.cancel();
                        activity.loadingView = null;
                    }
                    // itemTotal is the "1" list's own total, kept apart from itemCount.
                    activity.itemTotal = ar.getData().getTotalSize();
                    // The prompt appears only when both lists are empty on the first page, and the
                    // break skips the title update.
                    if (activity.itemTotal == 0 && activity.pageNo == 1 && activity.itemCount == 0) {
                        activity.noOrderPrompt.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        if (activity.displayedItems == null) {
                            activity.displayedItems = activity.orderItems;
                        } else if (activity.orderItems != null) {
                            activity.displayedItems.addAll(activity.orderItems);
                        }
                        activity.orderAdapter.setOrders(activity.displayedItems);
                        activity.orderAdapter.notifyDataSetChanged();
                        activity.orderListView.setVisibility(View.VISIBLE);
                        activity.orderListView.resetLoading();
                        // displayedItems holds both passes, so subtracting itemCount leaves only
                        // the "1" items. With itemCount 12 and 20 displayed, an itemTotal of 8
                        // means all are loaded and the footer becomes 5.
                        if (activity.itemTotal == activity.displayedItems.size() - activity.itemCount) {
                            activity.orderListView.footerState = 5;
                            // With ten or fewer orders in total, the footer is hidden rather than
                            // shown in its finished state.
                            if (activity.displayedItems.size() <= 10) {
                                activity.orderListView.hideFooter();
                            }
                        } else {
                            activity.orderListView.footerState = 3;
                        }
                        activity.orderListView.refreshFooter();
                    }
                }
                // The title is set only when a page was shown; the branches that break early leave
                // it unchanged.
                activity.titleBar.setTitle(activity.getString(R.string.all_orders));
                activity.titleBar.refresh();
                break;
            default:
                break;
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
                // The failure tip replaces the screen only when no orders are shown yet; otherwise
                // the orders already loaded stay visible.
                if (activity.displayedItems == null || activity.displayedItems.size() == 0) {
                    activity.showLoadFailTip();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
