/*
 * Receives keyword search replies for the popup: for token 6 it replaces the adapter's items with
 * the returned list and refreshes the list view. Errors and other tokens are ignored.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;

import com.welvemex.hualala.bean.SearchShopKeywordItem;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

import java.util.ArrayList;

final class SearchAutoCompleteRequestListener implements ResultListener {
    final SearchAutoCompletePopup controller;

    SearchAutoCompleteRequestListener(SearchAutoCompletePopup controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(int token, ApiResult result) {
        switch (token) {
            case 6:
                // If the input was emptied before the reply arrived, for example by hidePopup, the
                // results are dropped so that stale suggestions do not replace the history list.
                if (TextUtils.isEmpty(this.controller.inputView.getText())) {
                    return;
                }
                ArrayList<SearchShopKeywordItem> shopSearchKeywordItems = result
                        .getList();
                this.controller.adapter.setKeywords(shopSearchKeywordItems);
                this.controller.adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onError(int token, ApiResult result) {
    }
}
