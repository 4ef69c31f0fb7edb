/*
 * Item-click listener for the food search results. It clears the search, reads the clicked entry
 * from the result list, scrolls the menu to the position stored in that entry, and hides the soft
 * keyboard.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.util.NumberUtils;

import java.util.List;

final class FoodItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseMenuActivityV2new activity;
    final List searchList;

    FoodItemClickListener(ChooseMenuActivityV2new param, List list) {//ChooseMenuActivityV2new 
        activity = param;
        searchList = list;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.resetSearch();
        // Each entry is an underscore-separated string whose second field holds two integers
        // joined by ";". For example, "a_2;5_b_c_d" passes 2 and 5 to scrollToCategory, and an
        // entry without those fields throws.
        String positions = ((String) searchList.get(i)).split("_")[1];
        String[] categoryFoodID;
        categoryFoodID = positions.split(";");
        NumberUtils.toInt (((String) searchList.get(i)).split("_")[4]);
        activity.scrollToCategory(NumberUtils.toInt (categoryFoodID[0]), NumberUtils.toInt (categoryFoodID[1]));
        activity.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
