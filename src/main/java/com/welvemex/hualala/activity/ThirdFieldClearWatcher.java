/*
 * Text watcher for the email field on the personal info screen. It shows the email clear layout
 * while the field holds text and removes it once the field is empty.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class ThirdFieldClearWatcher extends SimpleTextWatcher {

    final PersoninfoActivity activity;

    ThirdFieldClearWatcher(PersoninfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            // GONE drops the layout from the row rather than leaving blank space.
            activity.emailDeleteLayout.setVisibility(View.GONE);
        } else {
            activity.emailDeleteLayout.setVisibility(View.VISIBLE);
        }
    }

}
