package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class RegisterPhoneWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPhoneWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The delete button is visible only while the field has text.
        if (TextUtils.isEmpty(s)) {
            activity.phoneDeleteLayout.setVisibility(View.GONE);
        }
        else {
            activity.phoneDeleteLayout.setVisibility(View.VISIBLE);
            // The server check runs only at exactly 11 characters that pass local validation. Any
            // other non-empty length clears phoneAvailable, while empty text leaves it unchanged.
            if (s.length() == 11) {
                if (activity.validatePhone()) {
                    activity.checkPhoneRegistered(activity.phoneText);
                }
            }
            else {
                activity.phoneAvailable = false;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
