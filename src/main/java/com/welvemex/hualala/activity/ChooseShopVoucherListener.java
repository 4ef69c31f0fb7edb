/*
 * Voucher-selection listener that only stores the activity it was created with and declares no
 * methods of its own.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.adapter.VoucherSelectListener;

final class ChooseShopVoucherListener implements VoucherSelectListener {
	final ChooseShopVoucherActivity activity;

	ChooseShopVoucherListener(ChooseShopVoucherActivity activity) {
		this.activity = activity;
	}
}
