/*
 * Text watcher that shows the feedback screen's mail clear view while the watched text is
 * non-empty and hides it with GONE when the text is empty.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class FeedBackTextWatcher2 extends SimpleTextWatcher {
    final FeedBackActivity activity;

    FeedBackTextWatcher2(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero length alike, so deleting the last character
        // hides the clear view again.
        if (TextUtils.isEmpty(s) == true) {
            activity.mailClearView.setVisibility(View.GONE);
        } else {
            activity.mailClearView.setVisibility(View.VISIBLE);
        }
    }
}
