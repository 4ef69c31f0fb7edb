/*
 * Text watcher for the nickname field on the personal info screen. It shows the nickname clear
 * layout while the field holds text and removes it once the field is empty.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class FirstFieldClearWatcher extends SimpleTextWatcher {

    final PersoninfoActivity activity;

    FirstFieldClearWatcher(PersoninfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            // GONE takes the layout out of the row entirely instead of leaving blank space.
            activity.nickNameDeleteLayout.setVisibility(View.GONE);
        } else {
            activity.nickNameDeleteLayout.setVisibility(View.VISIBLE);
        }
    }

}
