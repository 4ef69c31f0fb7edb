/*
 * Watches the phone field the same way as the code field, toggling its clear control and font
 * size, and checks the number once the text is exactly 11 characters long.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class CheckCodePhoneWatcher implements TextWatcher {
    final NewCheckCodeActivity activity;

    CheckCodePhoneWatcher(NewCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            activity.phoneClearLayout.setVisibility(View.GONE);
        } else {
            activity.phoneClearLayout.setVisibility(View.VISIBLE);
            // checkPhoneNumber runs only at exactly 11 characters; pasting 12 digits skips it and
            // takes the else branch.
            if (editable.length() == 11) {
                if (!activity.checkPhoneNumber()) {
                }
            } else {
                // A non-empty length other than 11 resets pendingFlag, while emptying the field
                // leaves pendingFlag unchanged.
                activity.pendingFlag = false;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (sequence.length() > 0) {
            activity.phoneEdit.setTextSize(24.0F);
            return;
        }
        activity.phoneEdit.setTextSize(16.0F);
    }
}
