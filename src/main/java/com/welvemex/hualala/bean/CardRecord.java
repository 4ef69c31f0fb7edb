/*
 * Plain holder for one card transaction's balance change, point change, time, shop and type name,
 * all kept as strings. The setter names differ from the getters and fields they fill. For example,
 * getBalance reads back what setCardBalanceChangeAmount stored.
 */
package com.welvemex.hualala.bean;

/**
 * 会员卡交易记录（充值、消费、积分变动），由交易查询（pay_crmQueryCardTrans）逐条填入，
 * 交易记录列表按此显示。
 */
public class CardRecord {

	private String balance = "0"; // 卡余额变动
	private String point = "0"; // 积分变动
	private String transTime = ""; // 交易时间
	private String transId = ""; // 交易ID
	private String remark = ""; // 交易备注
	private String shopName = ""; // 交易店铺
	private String transTypeName = ""; // 交易类型名称

	public CardRecord() {
	}

	public final String getBalance() {
		return balance;
	}

	/**
	 * Stores the balance change as given. Its sign and number format are whatever the caller
	 * passes.
	 */
	public final void setCardBalanceChangeAmount(String balance) {
		this.balance = balance;
	}

	public final String getPoint() {
		return point;
	}

	public final void setPointBalanceChange(String point) {
		this.point = point;
	}

	public final String getTransTime() {
		return transTime;
	}

	/**
	 * Pairs with getTransTime, and the text is stored unparsed.
	 */
	public final void setTransDateTime(String transTime) {
		this.transTime = transTime;
	}

	public final void setTransId(String transId) {
		this.transId = transId;
	}

	public final void setTransRemark(String remark) {
		this.remark = remark;
	}

	public final String getShopName() {
		return shopName;
	}

	public final void setTransShopName(String shopName) {
		this.shopName = shopName;
	}

	public final String getTransTypeName() {
		return transTypeName;
	}

	public final void setTransTypeName(String transTypeName) {
		this.transTypeName = transTypeName;
	}
}
