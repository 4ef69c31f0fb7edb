/*
 * Base class for the order detail info blocks. It holds the activity, a layout inflater and the
 * inflated view. Its bind() does nothing unless a subclass overrides it.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class OrderDetailSection {
	OrderDetailActivity activity;
	LayoutInflater inflater;
	View view;

	public OrderDetailSection(OrderDetailActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void bind() {}
}
