/*
 * Tapping the selected row again toggles expanded; tapping another row selects and expands it. The
 * list then redraws so getView shows or hides the alert.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class FoodItemClickListener2 implements View.OnClickListener {

	final FoodAdapter adapter;
	final int position;

	FoodItemClickListener2(FoodAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		if (adapter.selectedPosition == position) {
			adapter.expanded = !adapter.expanded;
		} else {
			adapter.expanded = true;
		}
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
	}

}
