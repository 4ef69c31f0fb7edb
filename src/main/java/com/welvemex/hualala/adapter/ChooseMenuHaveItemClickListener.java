/*
 * Row click handler for ChooseMenuHaveAdapter. Tapping the selected row again flips its alert, and
 * tapping any other row selects it with the alert shown. Either way the whole list is then
 * rebound.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class ChooseMenuHaveItemClickListener implements View.OnClickListener {
	
	final ChooseMenuHaveAdapter adapter;
	final int position;
	
	ChooseMenuHaveItemClickListener(ChooseMenuHaveAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}
	/**
	 * 点击事件
	 * 
	 * @param view
	 *            View
	 */
	@Override
	public final void onClick(View view) {

		/**if1 当前、之前点击的item position相等*/
		if (adapter.selectedPosition == position) {
			// For example, if row 3 is selected, tapping 3 flips alertVisible, while tapping 5
			// sets it true and selects 5.
			adapter.alertVisible = !adapter.alertVisible;
		}
		/**if2 当前、之前点击的item position不相等*/
		else {
			adapter.alertVisible = true;
		}
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
	}
}
