/*
 * Handles taps on the category list. It logs the row id; for a non-negative id it leaves search
 * mode, clears the search view, shows that position's foods and highlights the row.
 */
package com.welvemex.hualala.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SearchListItemClickListener implements AdapterView.OnItemClickListener {
    final FoodSearchController searchController;

    SearchListItemClickListener(FoodSearchController searchController) {
        this.searchController = searchController;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        Log.i(searchController.tag, "列表被点击了，id为" + id);
        if (id >= 0) {
            searchController.searching = false;
            searchController.resetSearch();
            searchController.activity.showFood(position, 0, false, 0);

            // The highlight is set after showFood, and notifyDataSetInvalidated makes the list
            // redraw with the new selection.
            searchController.categoryAdapter.setSelectedPosition(position);
            searchController.categoryAdapter.notifyDataSetInvalidated();
        }
    }
}
