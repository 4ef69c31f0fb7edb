/*
 * A text watcher tied to the check code screen. Its three callbacks are empty, so edits to the
 * watched field trigger nothing here.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CheckCodeTextWatcher implements TextWatcher {
	final NewCheckCodeActivity activity;

	CheckCodeTextWatcher(NewCheckCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
