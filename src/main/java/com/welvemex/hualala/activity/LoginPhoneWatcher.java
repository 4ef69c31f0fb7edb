/*
 * Text watcher for the login screen that shows the name clear layout only while the watched text
 * is non-empty.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class LoginPhoneWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPhoneWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, so the layout follows the final text; null or empty text hides it
        // with GONE, which frees its space.
        if (TextUtils.isEmpty(s) == true) {
            activity.nameClearLayout.setVisibility(View.GONE);
        } else {
            activity.nameClearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This hook and onTextChanged are required by TextWatcher and do nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
