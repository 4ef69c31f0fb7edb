package com.welvemex.hualala.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the order list, kept as the row's tag by OrderListAdapter.
 */
final class OrderViewHolder {
	TextView shopNameView;
	TextView stateView;
	TextView priceView;
	TextView peopleCountView;
	TextView timeView;
	TextView orderTypeView;
	ImageView orderTypeIcon;
	TextView refundPriceView;

	/** The adapter and the marker byte are not kept; OrderListAdapter passes (this, 0). */
	OrderViewHolder(OrderListAdapter adapter, byte marker) {
	}
}
