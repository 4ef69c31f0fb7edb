/*
 * Listener set on each waterfall cell's food layout. It stores the adapter, and its onClick takes
 * no action.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class WaterfallItemClickListener implements View.OnClickListener {
	
	final WaterfallAdapter adapter;
	
	WaterfallItemClickListener(WaterfallAdapter adapter) {
		this.adapter=adapter;
	}
	/**
	 * 点击事件
	 * @param view View
	 */
	@Override
	public final void onClick(View view) {
		
	  
	}
}
