/*
 * Moves input focus between the code-digit fields of QROrderConfirmActivity after the watched
 * field's text changes.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeDigitWatcherFourth implements TextWatcher {

    final QROrderConfirmActivity activity;

    CodeDigitWatcherFourth(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // A length of exactly one moves focus to codeDigitFourth. Any other length moves it back
        // to codeDigitSecond, such as zero after a delete or two after a paste.
        if (s.length() == 1) {
            activity.codeDigitFourth.requestFocus();

        } else {
            activity.codeDigitSecond.requestFocus();

        }
    }
}
