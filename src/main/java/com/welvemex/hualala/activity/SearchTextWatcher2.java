/*
 * Reacts only after the search text has changed. Non-empty text shows the keyboard and the search
 * bar and runs a search. Empty text, such as after setText(null), hides the result container and
 * the search bar but leaves the not-found layout as it is.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher2 implements TextWatcher {
    final FoodSearchController searchController;

    SearchTextWatcher2(FoodSearchController searchController) {
        this.searchController = searchController;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            searchController.getInputMethodManager().showSoftInput(
                    searchController.getSearchEditText(), 0);
            searchController.getSearchBar().setVisibility(View.VISIBLE);
            searchController.runSearch();
        } else {
            searchController.getResultContainer().setVisibility(View.GONE);
            searchController.getSearchBar().setVisibility(View.GONE);
        }
    }
}
