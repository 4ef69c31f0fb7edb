/*
 * Reacts to the search suggestion panel. Picking a suggestion posts message 8001 to the screen's
 * handler after 100 ms, hides the popup and refreshes the header. Touching the input closes the
 * filter popup.
 */
package com.welvemex.hualala.activity;

final class ShopSearchPanelCallback implements SearchAutoCompleteCallback {
	final ShopSearchActivity activity;

	ShopSearchPanelCallback(ShopSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuggestionSelected() {
		activity.handler.sendEmptyMessageDelayed(8001, 100);
		activity.searchHelper.hidePopup();
		activity.updateSearchHeader();
	}

	@Override
	public final void onInputTouched() {
		activity.hidePopUpWindow();
	}
}
