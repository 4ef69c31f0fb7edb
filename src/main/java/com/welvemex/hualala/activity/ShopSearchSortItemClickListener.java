/*
 * Handles taps in the first-level filter list of the shop search screen. A new sort choice updates
 * the sort, clears keyword, filters and list, and restarts location lookup, while tapping the
 * current sort only closes the popup. For area or cuisine, position 0 clears that filter, reloads
 * and labels the button. Other positions go to the activity's level-one selection, and then the
 * second-level adapter is refreshed.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopSearchSortItemClickListener implements
		AdapterView.OnItemClickListener {
	final ShopSearchActivity activity;

	ShopSearchSortItemClickListener(ShopSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (activity.currentFilter) {
		case sort:
			if (position == activity.selectedSortIndex) {
				activity.hidePopUpWindow();
				return;
			}
			activity.selectedSortIndex = position;
			activity.updateSortType();
			activity.keyword = "";
			activity.resetFilterSelection();
			activity.searchHelper.hidePopup();
			activity.shopListView.hideFooter();
			activity.clearShopList();
			activity.loadLocation();
			activity.requestLocation();
			activity.hidePopUpWindow();
			return;

		case area:
			if (position == 0) {
				activity.selectedAreaIndex = 0;
				activity.selectedAreaId = null;
				activity.refreshShops();
				activity.hidePopUpWindow();
				activity.views.areaButton
						.setText(activity.filterLevel1Items.get(position));
				return;
			} else {
				activity.selectAreaLevel1(position);
				break;
			}
		case cuisine:
			if (position == 0) {
				activity.selectedCuisineIndex = 0;
				activity.selectedCuisineId = null;
				activity.refreshShops();
				activity.hidePopUpWindow();
				activity.views.cuisineButton
						.setText(activity.filterLevel1Items.get(position));
				return;
			} else {
				activity.selectCuisineLevel1(position);
				break;
			}
		default:
			break;
		}
		// Only area or cuisine picks other than position 0, and any unlisted filter, reach this
		// refresh. Sort and position 0 return earlier.
		activity.filterLevel2Adapter.notifyDataSetChanged();
	}
}
