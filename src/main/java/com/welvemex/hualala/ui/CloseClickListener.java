/*
 * Close-button handler that cancels the owning FoodAdsDialog, which also dismisses it.
 */
package com.welvemex.hualala.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FoodAdsDialog outer;

    CloseClickListener(FoodAdsDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        outer.cancel();
    }
}
