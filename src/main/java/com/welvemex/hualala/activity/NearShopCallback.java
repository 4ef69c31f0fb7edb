/*
 * Consumes the paged nearby-shop result (type 3) for NearShopActivity. A failure swaps the
 * progress view for the failure tip. A success appends the returned page to shopInfos and
 * refreshes the adapter with distances shown. It then sets the list footer state by comparing the
 * accumulated count with the server's total.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

final class NearShopCallback implements ResultListener {
    final NearShopActivity activity;

    NearShopCallback(NearShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int type, ApiResult result) {
        switch (type) {
            case 3:
                activity.progressLayout.setVisibility(View.GONE);
                activity.loadFailTipLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(int type, ApiResult result) {
        switch (type) {
            case 3:
                activity.progressLayout.setVisibility(View.GONE);
                activity.shopList = result.getList();
                // A null list only shows the tip3 toast and leaves shopInfos and the footer as
                // they were, with progress already hidden.
                if (activity.shopList == null) {
                    ToastUtils.show(activity.getString(R.string.main_activity_tip3));
                    break;
                }
                // pendingCount holds the server's total size and is compared with the number of
                // shops loaded so far.
                activity.pendingCount = result.getData().getTotalSize();
                // The first page's list becomes shopInfos itself, and later pages are added to
                // that same list.
                if (activity.shopInfos == null)
                    activity.shopInfos = activity.shopList;
                else
                    activity.shopInfos.addAll(activity.shopList);
                activity.shopAdapter.setShops(activity.shopInfos);
                activity.shopAdapter.notifyDataSetChanged();
                activity.shopAdapter.setShowDistance(true);
                activity.shopListView.onLoadComplete();
                activity.shopListView.setVisibility(View.VISIBLE);
                // With a total of 23, footerState becomes 5 once all 23 are loaded, and stays 3
                // while only 20 are.
                if (activity.pendingCount == activity.shopInfos.size()) {
                    // everything loaded
                    activity.shopListView.footerState = 5;
                    // When 10 or fewer shops exist in total, the footer is also hidden.
                    if (activity.shopInfos.size() <= 10)
                        activity.shopListView.hideFooter();
                } else {
                    activity.shopListView.footerState = 3;
                }
                activity.shopListView.refreshFooter();
                break;
            default:
                break;
        }
    }
}
