/*
 * Click listener for a row's fold button; it keeps its adapter and does nothing when clicked.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class FoldClickListener implements android.view.View.OnClickListener {
    final FoodMenuAdapter adapter;

    FoldClickListener(FoodMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
