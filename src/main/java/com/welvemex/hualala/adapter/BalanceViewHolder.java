/*
 * Holds the shop, amount and time views of one balance row, stored as the row's tag.
 */
package com.welvemex.hualala.adapter;

import android.widget.TextView;

final class BalanceViewHolder {
	public TextView shopView;
	public TextView balanceView;
	public TextView timeView;
	final BalanceAdapter owner;

	BalanceViewHolder(BalanceAdapter owner) {
		this.owner = owner;
	}
}
