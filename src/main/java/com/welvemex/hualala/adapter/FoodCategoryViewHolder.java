/*
 * Caches one category row's child views so a recycled row is rebound without repeated findViewById
 * calls; FoodCategoryAdapter stores it as the row's tag.
 */
package com.welvemex.hualala.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FoodCategoryViewHolder {
    final FoodCategoryAdapter adapter;
    TextView nameView;
    TextView numberView;
    RelativeLayout itemLayout;
    View firstLineView;
    View secondLineView;
    ImageView iconView;

    FoodCategoryViewHolder(FoodCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
