/*
 * Text watcher for the name field on the personal info screen. It shows the name clear layout
 * while the field holds text and removes it when the field becomes empty.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class SecondFieldClearWatcher extends SimpleTextWatcher {

    final PersoninfoActivity activity;

    SecondFieldClearWatcher(PersoninfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            // GONE frees the layout's space rather than leaving a gap.
            activity.nameDeleteLayout.setVisibility(View.GONE);
        } else {
            activity.nameDeleteLayout.setVisibility(View.VISIBLE);
        }
    }

}
