/*
 * Item click handler for the suggestion list: it takes the clicked keyword item from the popup's
 * adapter, records it as the selected keyword, writes it into the input field and notifies the
 * host callback.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.bean.SearchShopKeywordItem;

final class SearchAutoCompleteItemClickListener implements
        AdapterView.OnItemClickListener {
    final SearchAutoCompletePopup controller;

    SearchAutoCompleteItemClickListener(SearchAutoCompletePopup controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        SearchShopKeywordItem item = (SearchShopKeywordItem) this.controller.adapter
                .getItem(position);
        this.controller.selectedKeyword = item.getKeyword();
        this.controller.inputView.setText(item.getKeyword());
        SearchAutoCompleteCallback callback = this.controller.callback;
        item.getKeyword();
        // onSuggestionSelected takes no arguments, so the host reads the choice back through
        // getSelectedKeyword.
        callback.onSuggestionSelected();
    }
}
