/*
 * Row-container click handler that selects its position the same way the radio button does: the
 * discount comes from the voucher info or is 0, then notifyDataSetChanged redraws the checks.
 */
package com.welvemex.hualala.adapter;

import android.util.Log;
import android.view.View;

final class VoucherRowClickListener implements View.OnClickListener {
	final ShopVoucherAdapter2 adapter;
	final int position;

	VoucherRowClickListener(ShopVoucherAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = position;
		// Reset first so a voucher without info leaves a discount of 0 instead of the previous
		// selection's.
		adapter.selectedDiscount = 0;
		if(adapter.vouchers.get(position) == null || adapter.vouchers.get(position).getVoucherInfo() == null)
		{
			
		}else
		{
			adapter.selectedDiscount = adapter.vouchers.get(position).getVoucherInfo().getDiscount();
		}
		
		adapter.notifyDataSetChanged();
		Log.i("dev", "selectedIndex"+adapter.selectedIndex + "----------position"+position);
	}
}
