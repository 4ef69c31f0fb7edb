/*
 * Holds the balance, point, time, shop and type views of one pay record row, cached as that row's
 * tag.
 */
package com.welvemex.hualala.adapter;

import android.widget.TextView;

public final class PayRecordViewHolder {

	final PayRecordAdapter adapter;
	TextView balanceView;
	TextView pointView;
	TextView timeView;
	TextView shopNameView;
	TextView typeNameView;

	public PayRecordViewHolder(PayRecordAdapter adapter) {
		this.adapter = adapter;
	}
	
	
}
