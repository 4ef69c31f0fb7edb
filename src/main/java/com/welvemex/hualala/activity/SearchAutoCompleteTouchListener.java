/*
 * Touch handler on the search input: each touch event notifies the host when a callback is set,
 * builds the popup if needed, and makes the popup and the mask visible.
 */
package com.welvemex.hualala.activity;

import android.view.MotionEvent;
import android.view.View;

final class SearchAutoCompleteTouchListener implements View.OnTouchListener {
    final SearchAutoCompletePopup controller;

    SearchAutoCompleteTouchListener(SearchAutoCompletePopup controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.controller.callback != null) {
            this.controller.callback.onInputTouched();
        }
        this.controller.showPopup();
        this.controller.popupView.setVisibility(View.VISIBLE);
        this.controller.maskView.setVisibility(View.VISIBLE);
        // Returning false leaves the event unconsumed, so the EditText still handles it and takes
        // focus as usual.
        return false;
    }
}
