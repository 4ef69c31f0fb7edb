package com.welvemex.hualala.ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.util.SimpleTextWatcher;

/**
 * Shows the editor's delete area while there is text, and hides it when the text is empty.
 */
final class EditorTextWatcher extends SimpleTextWatcher {
	final OrderInfoEditor editor;

	EditorTextWatcher(OrderInfoEditor editor) {
		this.editor = editor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		editor.holder.commonDeleteLayout.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
