package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class CheckCodeTextWatcher2 extends SimpleTextWatcher {
    final CheckCodeActivity activity;

    CheckCodeTextWatcher2(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats both null and "" as empty. The clear control shows only
        // while there is text and is otherwise gone.
        if (TextUtils.isEmpty(s)) {
            activity.clearLayout.setVisibility(View.GONE);
        } else {
            activity.clearLayout.setVisibility(View.VISIBLE);
        }
    }
}
