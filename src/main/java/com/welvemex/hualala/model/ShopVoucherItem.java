package com.welvemex.hualala.model;

import com.welvemex.hualala.bean.ChooseShopVoucherInfo;

/**
 * 订单优惠券信息
 */
public final class ShopVoucherItem {
	private String shopId;// 店铺ID
	private String voucherCode;// 优惠券号码
	private ChooseShopVoucherInfo voucherInfo;// 优惠券普通信息
	private String note;// 优惠券说明
	private String voucherType;// 优惠券类型

	/**
	 * @param shopId
	 *            店铺ID
	 * @param voucherInfo
	 *            优惠券普通信息
	 * @param note
	 *            优惠券说明
	 */
	public ShopVoucherItem(String shopId, ChooseShopVoucherInfo voucherInfo,
			String note) {
		this.shopId = shopId;
		this.voucherInfo = voucherInfo;
		this.note = note;
	}

	/**
	 * @param shopId
	 *            店铺ID
	 * @param voucherCode
	 *            优惠券号码
	 * @param note
	 *            优惠券说明
	 * @param voucherType
	 *            优惠券类型
	 */
	public ShopVoucherItem(String shopId, String voucherCode, String voucherType, String note) {
		this.shopId = shopId;
		this.voucherCode = voucherCode;
		this.note = note;
		this.voucherType = voucherType;
	}

	/**
	 * @return the voucherInfo
	 */
	public final ChooseShopVoucherInfo getVoucherInfo() {
		return voucherInfo;
	}

	/**
	 * @return the shopId
	 */
	public final String getShopId() {
		return shopId;
	}

	/**
	 * @return the voucherCode
	 */
	public final String getVoucherCode() {
		return voucherCode;
	}

	/**
	 * @return the note
	 */
	public final String getNote() {
		return note;
	}

	/**
	 * @return the voucherType
	 */
	public final String getVoucherType() {
		return voucherType;
	}
}
