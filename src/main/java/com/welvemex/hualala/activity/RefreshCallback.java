/*
 * On picker confirmation, redraws the section's fields, shanchi row and promotion row, without the
 * base controller refresh that refresh() adds.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.OnConfirmListener;

final class RefreshCallback implements OnConfirmListener {
    final DiscountSection owner;

    RefreshCallback(DiscountSection discountSection) {
        owner = discountSection;
    }

    @Override
    public final void onConfirm() {
        owner.fillEaterInfo();
        owner.refreshShanchiView();
        owner.refreshPromotion();
    }
}
