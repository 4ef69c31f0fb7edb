/*
 * Click handler set on the popup's mask view; any click calls hidePopup, which hides the popup and
 * the mask and closes the soft keyboard.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class SearchAutoCompleteHideListener implements View.OnClickListener {
    final SearchAutoCompletePopup controller;

    SearchAutoCompleteHideListener(SearchAutoCompletePopup controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.hidePopup();
    }
}
