/*
 * Receives focus changes forwarded by ClearableEditTextHelper after it updates its clear button.
 */
package com.welvemex.hualala.ui;

import android.view.View;

public interface OnFocusChangedListener {
    void onFocusChanged(View v, boolean hasFocus);
}
