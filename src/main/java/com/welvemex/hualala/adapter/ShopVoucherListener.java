/*
 * Callback that VoucherClickListener invokes with the voucher of a tapped row.
 */
package com.welvemex.hualala.adapter;

import com.welvemex.hualala.bean.UserCenterShopVoucherItemInfo;

public interface ShopVoucherListener {

	public void onVoucherSelected(UserCenterShopVoucherItemInfo item);
}
