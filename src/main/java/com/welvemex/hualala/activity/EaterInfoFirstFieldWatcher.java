/*
 * Text watcher that shows the activity's first clear button while the field holds any text and
 * hides it (GONE) once the text is empty or null.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class EaterInfoFirstFieldWatcher extends SimpleTextWatcher {

	final EaterInfoActivity activity;

	EaterInfoFirstFieldWatcher(EaterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (TextUtils.isEmpty(editable)) {
			activity.firstClearView.setVisibility(View.GONE);
		} else {
			activity.firstClearView.setVisibility(View.VISIBLE);
		}
	}
}
