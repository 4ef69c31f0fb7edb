/*
 * Keeps the helper's clear button in step with the field's text. The button is shown whenever the
 * text is non-empty and hidden when it becomes empty, whatever the focus.
 */
package com.welvemex.hualala.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class ClearButtonWatcher extends SimpleTextWatcher {
    final ClearableEditTextHelper outer;

    ClearButtonWatcher(ClearableEditTextHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            outer.clearButton.setVisibility(View.GONE);
        } else {
            outer.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
