package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

/**
 * The notice field's clear button is shown only while the field has text; null or empty text
 * hides it.
 */
final class NoticeTextWatcher extends SimpleTextWatcher {

	final OrderConfirmationInfoActivity activity;

	NoticeTextWatcher(OrderConfirmationInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (TextUtils.isEmpty(editable)) {
			activity.noticeDeleteLayout.setVisibility(View.GONE);
		} else {
			activity.noticeDeleteLayout.setVisibility(View.VISIBLE);
		}
	}
}
