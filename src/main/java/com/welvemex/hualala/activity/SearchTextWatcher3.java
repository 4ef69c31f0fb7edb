/*
 * Text watcher for the other-shops search box. It shows both the clear icon and its layout while
 * text is present and hides both once the box is empty.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class SearchTextWatcher3 extends SimpleTextWatcher {

    final OtherShopActivity activity;
    SearchTextWatcher3(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            // The icon is made INVISIBLE, keeping its space, while the layout is set to GONE and
            // takes none.
            activity.searchDeleteIcon.setVisibility(View.INVISIBLE);
            activity.searchDeleteLayout.setVisibility(View.GONE);
        } else {
            activity.searchDeleteIcon.setVisibility(View.VISIBLE);
            activity.searchDeleteLayout.setVisibility(View.VISIBLE);
        }
    }

}
