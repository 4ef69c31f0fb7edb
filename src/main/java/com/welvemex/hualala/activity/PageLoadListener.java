/*
 * Feeds the promotion query result into the section's picker and redraws the promotion row. Errors
 * are ignored, so the row keeps its previous state.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

import java.util.ArrayList;

final class PageLoadListener implements ResultListener {
    final DiscountSection owner;

    PageLoadListener(DiscountSection discountSection) {
        owner = discountSection;
    }

    @Override
    public final void onSuccess(final int taskId, final ApiResult result) {
        ArrayList shopPromotions = result.getList();
        owner.promotionPicker.setPromotions(shopPromotions);
        owner.refreshPromotion();
    }

    @Override
    public final void onError(final int taskId, final ApiResult result) {

    }
}
