/*
 * Holds user-center account figures as text with "0" defaults, plus two order counts as ints. The
 * getters follow the screen's wording while the setters follow the server's names, so setPoint
 * pairs with getIntegral, setVoucherBalance with getVoucherCount and setCashBalance with
 * getBalance.
 */
package com.welvemex.hualala.bean;

/**
 * 用户中心账户信息（order_Phone_UserCenter）：积分、代金券余额、商家券总额、现金余额、会员卡数，
 * 以及待下单、已支付订单数。
 */
public class UserAccount {

	/**
	 * Amounts stay strings so they show exactly as sent; a value that was never set reads as "0"
	 * rather than null.
	 */
	private String point = "0"; // 积分
	private String voucherBalance = "0"; // 代金券余额
	private String giftValueTotal = "0"; // 商家代金券总额
	private String cashBalance = "0"; // 现金余额
	private String cardPackageCount = "0"; // 会员卡数
	/**
	 * The two order counts can only be set; this class has no getters for them.
	 */
	private int createdOrderCount; // 待下单订单数
	private int paidOrderCount; // 已支付订单数

	public UserAccount() {
	}

	public final String getIntegral() {
		return point;
	}

	public final void setPoint(String point) {
		this.point = point;
	}

	public final String getVoucherCount() {
		return voucherBalance;
	}

	public final void setVoucherBalance(String voucherBalance) {
		this.voucherBalance = voucherBalance;
	}

	public final String getShopVoucherCount() {
		return giftValueTotal;
	}

	public final void setGiftValueTotal(String giftValueTotal) {
		this.giftValueTotal = giftValueTotal;
	}

	public final String getBalance() {
		return cashBalance;
	}

	public final void setCashBalance(String cashBalance) {
		this.cashBalance = cashBalance;
	}

	public final String getCardPackageCount() {
		return cardPackageCount;
	}

	public final void setCardPackageCount(String cardPackageCount) {
		this.cardPackageCount = cardPackageCount;
	}

	public final void setCreatedOrderCount(int createdOrderCount) {
		this.createdOrderCount = createdOrderCount;
	}

	public final void setPaidOrderCount(int paidOrderCount) {
		this.paidOrderCount = paidOrderCount;
	}
}
