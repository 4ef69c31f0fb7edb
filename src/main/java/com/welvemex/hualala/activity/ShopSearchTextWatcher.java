/*
 * Watches the search input. When text is present, it shows the delete controls and asks the search
 * helper for matches, but only if the gruop_id string resource is "0". When the text is empty, it
 * refreshes suggestions, sets the delete image to INVISIBLE so it keeps its space, and sets its
 * layout to GONE.
 */
package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.SimpleTextWatcher;

final class ShopSearchTextWatcher extends SimpleTextWatcher {
	final ShopSearchActivity activity;

	ShopSearchTextWatcher(ShopSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
		if (!TextUtils.isEmpty(paramEditable)) {
			String service = HualalaApp.getInstance().getResources()
					.getString(R.string.gruop_id);
			if ("0".equals(service)) {
				activity.searchHelper.searchKeyword(paramEditable.toString());
			}
			activity.searchDeleteImage.setVisibility(View.VISIBLE);
			activity.searchDeleteLayout.setVisibility(View.VISIBLE);
		} else {
			activity.searchHelper.refreshSuggestions();
			activity.searchDeleteImage.setVisibility(View.INVISIBLE);
			activity.searchDeleteLayout.setVisibility(View.GONE);
		}
	}
}
