/*
 * Watches the verification-code field; the clear control is visible only while the field has text,
 * and the font is 24 once anything is typed and falls back to 16 when the field is emptied.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class CheckCodeInputWatcher implements TextWatcher {
    final NewCheckCodeActivity activity;

    CheckCodeInputWatcher(NewCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // TextUtils.isEmpty treats null and zero length alike, so the clear control hides in both
        // cases.
        if (TextUtils.isEmpty(editable)) {
            activity.codeClearLayout.setVisibility(View.GONE);
            return;
        }
        activity.codeClearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // For one edit onTextChanged runs before afterTextChanged, so the font size and the clear
        // control switch together.
        if (sequence.length() > 0) {
            activity.codeEdit.setTextSize(24.0F);
            return;
        }
        activity.codeEdit.setTextSize(16.0F);
    }
}
