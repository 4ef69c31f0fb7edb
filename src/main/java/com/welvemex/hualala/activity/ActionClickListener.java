/*
 * Clicking the attached view opens the owning form controller's eater dialog, with nothing else
 * done here.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final OrderFormController owner;

    ActionClickListener(OrderFormController formController) {
        owner = formController;
    }

    @Override
    public final void onClick(View view) {
        owner.showEaterDialog();
    }
}
