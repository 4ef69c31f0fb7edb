/*
 * Any change of the checked button in the group makes the owning controller recompute which
 * invoice views are visible.
 */
package com.welvemex.hualala.activity;

import android.widget.RadioGroup;

final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final OrderFormController owner;

    RadioCheckListener(OrderFormController formController) {
        owner = formController;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        owner.updateInvoiceVisibility();
    }
}
