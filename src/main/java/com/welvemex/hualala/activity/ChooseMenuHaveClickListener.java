/*
 * Click listener that sends every click on the view it is attached to into
 * ChooseMenuHaveActivity.confirm, whichever view was clicked.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class ChooseMenuHaveClickListener implements View.OnClickListener {
    final ChooseMenuHaveActivity activity;

    ChooseMenuHaveClickListener(ChooseMenuHaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.confirm();
    }
}
