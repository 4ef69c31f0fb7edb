/*
 * Handles the result of request 1, the other-shops search, on OtherShopActivity. Both outcomes
 * reset the title bar views, clear the search input and hide the progress layout. Success appends
 * the returned shops to the shared shop list and counts received results against the server's
 * total to set the list footer state. A non-zero total also saves the keyword to history.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

final class ShopSearchCallback implements ResultListener {

    final OtherShopActivity activity;

    ShopSearchCallback(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int i, ApiResult apiresult) {
        switch (i) {
            default:
                break;

            // On failure of request 1 the load-fail tip is shown as well. Errors for other ids are
            // ignored.
            case 1:
                activity.progressLayout.setVisibility(View.GONE);
                activity.loadFailTip.setVisibility(View.VISIBLE);
                activity.backButtonText.setVisibility(View.VISIBLE);
                activity.nextImage.setVisibility(View.VISIBLE);
                activity.backImage.setVisibility(View.VISIBLE);
                activity.searchDeleteIcon.setVisibility(View.VISIBLE);
                activity.searchDeleteLayout.setVisibility(View.VISIBLE);
                activity.nextLayout.setVisibility(View.VISIBLE);
                activity.backLayout.setVisibility(View.VISIBLE);
                activity.inputLayout.setVisibility(View.GONE);
                activity.searchInput.setText("");
                activity.nextButtonText.setText("");
                activity.titleText.setText("其他分店");
                activity.inputLayout.setVisibility(View.GONE);
                activity.loadFailTip.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onSuccess(int i, ApiResult apiresult) {
        switch (i) {
            // Success of request 1; other ids are ignored.
            case 1:
                activity.shopListView.stopRefresh();
                activity.backButtonText.setVisibility(View.VISIBLE);
                activity.nextImage.setVisibility(View.VISIBLE);
                activity.backImage.setVisibility(View.VISIBLE);
                activity.searchDeleteIcon.setVisibility(View.VISIBLE);
                activity.searchDeleteLayout.setVisibility(View.VISIBLE);
                activity.nextLayout.setVisibility(View.VISIBLE);
                activity.backLayout.setVisibility(View.VISIBLE);
                activity.inputLayout.setVisibility(View.GONE);
                activity.searchInput.setText("");
                activity.nextButtonText.setText("");
                activity.titleText.setText("其他分店");
                activity.inputLayout.setVisibility(View.GONE);
                activity.loadFailTip.setVisibility(View.GONE);
                activity.progressLayout.setVisibility(View.GONE);
                // offset takes this page's size, or 0 for a null list, and is later used to
                // advance resultCount.
                activity.searchResults = apiresult.getList();
                if (activity.searchResults == null) {
                    activity.offset = 0;
                } else {
                    activity.offset = activity.searchResults.size();
                }
                // pageCount takes the total size reported by the server, and only a non-zero total
                // lets the keyword be saved.
                activity.pageCount = apiresult.getData().getTotalSize();
                if (activity.pageCount != 0) {
                    // All spaces are stripped before saving, so a keyword made only of spaces
                    // becomes empty and is skipped. Save failures are only printed.
                    String cacheKeyword = activity.keyword.replaceAll(" ", "");
                    if (!TextUtils.isEmpty(cacheKeyword))
                        try {
                            CacheHelper.saveKeywordHistory(HualalaApp.getInstance(), cacheKeyword);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                // A null page hides the list and shows a tip, leaving the existing shop list and
                // resultCount untouched.
                if (activity.searchResults == null) {
                    activity.shopListView.setVisibility(View.GONE);
                    ToastUtils.show(activity.getString(R.string.main_activity_tip1));
                } else {
                    // When excludeCurrentShop is set, entries whose shop id equals this activity's
                    // shopId are removed. offset was taken before this removal, so removed entries
                    // still count toward resultCount.
                    if (ServerConfig.excludeCurrentShop) {
                        for (int i1 = 0; i1 < activity.searchResults.size(); i1++)
                            if (((ShopSearchItemInfo) activity.searchResults.get(i1))
                                    .getShopId()
                                    .equals(activity.shopId))
                                activity.searchResults.remove(i1);

                    }
                    // A null or empty shop list is replaced by this page and resultCount restarts
                    // at its offset. Otherwise the page is appended and its offset added. For
                    // example, pages of 10 and then 7 give resultCount 17.
                    if (activity.shopList == null
                            || activity.shopList.size() == 0) {
                        activity.shopList = activity.searchResults;
                        activity.resultCount = activity.offset;
                    } else {
                        activity.shopList.addAll(activity.searchResults);
                        activity.resultCount += activity.offset;
                    }
                    activity.shopAdapter.setShops(activity.shopList);
                    activity.shopAdapter.notifyDataSetChanged();
                    activity.shopListView.stopLoadMore();
                    activity.shopListView.setVisibility(View.VISIBLE);
                    // When resultCount reaches pageCount the footer state becomes 5, otherwise it
                    // becomes 3. For example, total 17 with 17 received sets 5, and total 30 with
                    // 17 received sets 3.
                    if (activity.pageCount <= activity.resultCount) {
                        activity.shopListView.footerState = 5;
                        // With 10 or fewer shops listed, the footer is also hidden.
                        if (activity.shopList.size() <= 10) {
                            activity.shopListView.hideFooter();
                        }
                    } else {
                        activity.shopListView.footerState = 3;
                    }
                }
                break;
        }
    }
}
