/*
 * Click listener for the shop search screen that only closes its popup window, whatever view was
 * clicked.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class ShopSearchClickListener implements View.OnClickListener {
	final ShopSearchActivity activity;

	ShopSearchClickListener(ShopSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.hidePopUpWindow();
	}
}
