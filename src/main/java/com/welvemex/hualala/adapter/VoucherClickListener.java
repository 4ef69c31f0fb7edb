/*
 * Handles taps on a shop-voucher row: reads the ShopVoucherViewHolder tag and, when the adapter
 * has a listener, passes it the row's voucher.
 */
package com.welvemex.hualala.adapter;

import android.view.View;

final class VoucherClickListener implements View.OnClickListener
{
	final ShopVoucherAdapter adapter;
	
	VoucherClickListener(ShopVoucherAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v)
	{
		ShopVoucherViewHolder holder = (ShopVoucherViewHolder)v.getTag();
		if (adapter.listener!=null)
		{
			adapter.listener.onVoucherSelected(holder.item);
		}
		
	}
}
