/*
 * Whole-row click handler bound to one position. When the adapter has a listener, it reads the
 * listener and the voucher at that position, and it leaves the adapter's selection unchanged.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class ShopVoucherItemClickListener implements View.OnClickListener {
	final ShopVoucherAdapter2 adapter;
	final int position;

	ShopVoucherItemClickListener(ShopVoucherAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			VoucherSelectListener callback = adapter.listener;
			adapter.vouchers.get(position);
		}

	}

}
