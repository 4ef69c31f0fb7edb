/*
 * Caches the views of one shop-voucher row together with the voucher bound to it.
 * ShopVoucherAdapter fills the view fields when it inflates a row, resets item on each getView and
 * keeps the holder as the row's tag.
 */
package com.welvemex.hualala.adapter;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.bean.UserCenterShopVoucherItemInfo;

final class ShopVoucherViewHolder {
	public TextView shopView;
	public TextView voucherView;
	public TextView validUntilView;
	public TextView useConditionView;
	public LinearLayout voucherLayout;
	public TextView countView;
	public FrameLayout stampLayout;
	public RelativeLayout unusedLayout;
	public RelativeLayout usedLayout;
	public RelativeLayout expiredLayout;
	public TextView expiredDateView;
	public TextView usingShopView;
	public TextView usingDateView;
	public TextView detailView;
	/**
	 * VoucherClickListener reads this at tap time, so a tap reports whichever voucher the row
	 * shows now.
	 */
	public UserCenterShopVoucherItemInfo item;
	final ShopVoucherAdapter owner;

	ShopVoucherViewHolder(ShopVoucherAdapter owner) {
		this.owner = owner;
	}

}
