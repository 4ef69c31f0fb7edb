/*
 * Unfold-button listener for waterfall cells. It keeps the adapter, and its onClick does nothing.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class WaterfallUnfoldClickListener implements View.OnClickListener {
	
	final WaterfallAdapter adapter;
	
	WaterfallUnfoldClickListener(WaterfallAdapter adapter) {
	  this.adapter=adapter;
	}

	@Override
	public final void onClick(View view) {
	}
}
