/*
 * Handles a tap on one category row by driving the menu activity's static instance: it calls
 * hideFoodType and resetSearch, scrolls to that category at offset 0 and stores the index as
 * currentCategoryIndex, then updates the adapter's selection and the title.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

import com.welvemex.hualala.activity.ChooseMenuActivityV2new;

final class FoodCategoryClickListener implements View.OnClickListener {
    final FoodCategoryAdapter adapter;
    final int position;

    FoodCategoryClickListener(FoodCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ChooseMenuActivityV2new.instance.hideFoodType();
        ChooseMenuActivityV2new.instance.resetSearch();
        ChooseMenuActivityV2new.instance.scrollToCategory(position,
                0);
        ChooseMenuActivityV2new.instance.currentCategoryIndex = position;
        // The selection is set before notifyDataSetChanged so that the redraw highlights the
        // tapped row.
        this.adapter.setSelectedPosition(this.position);
        ChooseMenuActivityV2new.instance.setFoodTypeText(this.adapter.categories
                .get(this.position).getName());
        this.adapter.notifyDataSetChanged();
    }
}
