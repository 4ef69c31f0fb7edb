package com.welvemex.hualala.adapter;

import android.widget.TextView;

/**
 * Holds the shop, amount, date and state views of one voucher row, kept as its tag.
 */
final class VoucherViewHolder
{
	public TextView shopView;
	public TextView amountView;
	public TextView dateView;
	public TextView stateView;
	final VoucherAdapter owner;
	
	VoucherViewHolder(VoucherAdapter owner)
	{
		this.owner = owner;
	}

}
