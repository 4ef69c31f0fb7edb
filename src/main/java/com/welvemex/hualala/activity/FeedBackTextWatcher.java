/*
 * Text watcher that shows the feedback screen's clear button while the field holds text and hides
 * it (GONE) when the text is empty or null.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

final class FeedBackTextWatcher extends SimpleTextWatcher {

	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (TextUtils.isEmpty(editable)) {
			activity.clearView.setVisibility(View.GONE);
		} else {
			activity.clearView.setVisibility(View.VISIBLE);
		}
	}

}
