/*
 * Connects an EditText to a clear button. The button shows only while the field has focus and
 * holds text, and a click empties the field. Focus changes go on to an optional listener after the
 * button is updated.
 */
package com.welvemex.hualala.ui;

import android.view.View;
import android.widget.EditText;

/**
 * EditText 聚焦时显示删除按钮 
 */
public final class ClearableEditTextHelper
        implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText editText;
    /**
     * Package-visible so ClearButtonWatcher can toggle it on each text change.
     */
    View clearButton;
    private OnFocusChangedListener focusListener;

    public ClearableEditTextHelper(EditText editText, View clearButton,
            OnFocusChangedListener listener) {
        this.editText = editText;
        this.clearButton = clearButton;
        this.editText.setOnFocusChangeListener(this);
        this.clearButton.setOnClickListener(this);
        this.focusListener = listener;
        editText.addTextChangedListener(new ClearButtonWatcher(this));
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        clearButton.setVisibility(hasFocus && (editText.length() > 0) ? View.VISIBLE : View.GONE);

        if (focusListener != null) {
            focusListener.onFocusChanged(v, hasFocus);
        }

    }
}
