/*
 * Caches the three text views of one address row, so UserAddressAdapter finds them through the
 * row's tag instead of looking them up again.
 */
package com.welvemex.hualala.adapter;

import android.widget.TextView;

public final class AddressViewHolder {
	public TextView nameView;
	public TextView phoneView;
	public TextView addressView;
	final UserAddressAdapter owner;

	public AddressViewHolder(UserAddressAdapter owner) {
		this.owner = owner;
	}
}
