/*
 * Handles taps in the search result grid by parsing the tapped result string. For
 * "Rice_2;5_/bowl_12_0", field 1 "2;5" gives category 2 and food 5 for scrollToCategory, and field
 * 4 gives unit index 0.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.util.NumberUtils;

import java.util.List;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final ChooseMenuActivityV2new searchController;
    final List results;

    SearchResultClickListener(ChooseMenuActivityV2new searchController, List results) {
        this.searchController = searchController;
        this.results = results;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        // The search is reset first, so the results are hidden before scrolling. The keyboard is
        // then hidden using the tapped view's window token.
        searchController.resetSearch();
        // 规格条目的下标
        int skuIndex = NumberUtils.toInt(((String) results.get(position)).split("_")[4]);
        // 显示指定菜品详情视图
        searchController.scrollToCategory(
                NumberUtils.toInt(((String) results.get(position)).split("_")[1].split(";")[0]),
                NumberUtils.toInt(((String) results.get(position)).split("_")[1].split(";")[1]));
        searchController.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
