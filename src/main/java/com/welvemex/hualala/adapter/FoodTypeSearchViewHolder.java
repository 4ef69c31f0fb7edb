/*
 * Holds the name, unit and price views of one dish search row, cached as that row's tag by
 * FoodTypeSearchAdapter.
 */
package com.welvemex.hualala.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FoodTypeSearchViewHolder {

    final FoodTypeSearchAdapter adapter;
    RelativeLayout itemLayout;
    TextView nameView;
    TextView unitView;
    TextView priceView;

    public FoodTypeSearchViewHolder(FoodTypeSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
