/*
 * Caches the view lookups of one voucher row so ShopVoucherAdapter2 can rebind a recycled row
 * directly. The adapter creates it through the package-private constructor, which ignores its byte
 * argument.
 */
package com.welvemex.hualala.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

final class ShopVoucherViewHolder2 {
	public TextView countView;
	public TextView moneyView;
	public RadioButton radioButton;
	public ImageView detailIcon;
	public ImageView songIcon;
	public LinearLayout rowLayout;
	TextView songText;
	final ShopVoucherAdapter2 adapter;

	private ShopVoucherViewHolder2(ShopVoucherAdapter2 adapter) {
		this.adapter = adapter;
	}

	ShopVoucherViewHolder2(ShopVoucherAdapter2 adapter, byte unused) {
		this(adapter);
	}
}
