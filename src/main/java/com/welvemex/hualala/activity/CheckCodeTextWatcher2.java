package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class CheckCodeTextWatcher2 extends SimpleTextWatcher {
    final CheckCodeActivity activity;

    CheckCodeTextWatcher2(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats both null and "" as empty. The clear control shows (0) only
        // while there is text and is otherwise gone (8).
        if (TextUtils.isEmpty(s)) {
            activity.clearLayout.setVisibility(8);
        } else {
            activity.clearLayout.setVisibility(0);
        }
    }
}
