/*
 * Click listener for a whole menu row; it keeps its adapter and does nothing when clicked.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class FoodItemClickListener implements android.view.View.OnClickListener {
    final FoodMenuAdapter adapter;

    FoodItemClickListener(FoodMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
