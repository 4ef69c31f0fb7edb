package com.welvemex.hualala.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.activity.ChooseMenuActivity;
import com.welvemex.hualala.util.NumberUtils;

import java.util.List;

/**
 * A search result entry reads name_i;j_/unit_price: the search closes, the keyboard hides, and
 * the menu jumps to food j of category i, adding it to the order.
 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final DropLayer dropLayer;
	final List<String> results;

	SearchResultItemClickListener(DropLayer dropLayer, List<String> results) {
		this.dropLayer = dropLayer;
		this.results = results;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] place = results.get(position).split("_")[1].split(";");
		dropLayer.collapseSearch();
		dropLayer.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
		((ChooseMenuActivity) dropLayer.getContext()).onFoodSelected(NumberUtils.toInt(place[0]),
				NumberUtils.toInt(place[1]), true);
	}
}
