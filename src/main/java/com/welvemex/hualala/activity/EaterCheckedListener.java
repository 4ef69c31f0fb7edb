/*
 * Check-change listener for the invoice check box. The new state shows or hides the invoice type
 * group, and then the title fields are updated to match it.
 */
package com.welvemex.hualala.activity;

import android.widget.CompoundButton;

final class EaterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OrderFormController controller;

    EaterCheckedListener(OrderFormController formController) {
        controller = formController;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton,boolean flag) {
        controller.setInvoiceVisible( flag);
        controller.updateInvoiceVisibility();
    }
}
