/*
 * Holds one recharge choice for a member card as display strings and builds its list title from
 * them. All amounts stay as the server's strings; only getTitle parses them, and only to decide
 * which gift parts it shows.
 */
package com.welvemex.hualala.bean;

import com.welvemex.hualala.util.NumberUtils;

/**
 * 会员卡充值选项：充值金额、赠送金额、赠送积分和充值规则ID。
 */
public class CardOption {

	private String cashValue = "0"; // 充值金额
	private String giveValue = "0"; // 赠送金额
	private String givePointValue = "0"; // 赠送积分
	private String saveMoneySetId = ""; // 充值规则ID
	private String remark = ""; // 说明

	public CardOption() {
	}

	/**
	 * 选项标题，如 "充100元 送20元 送50积分"；赠送为0的部分不显示。
	 */
	public final String getTitle() {
		// The cash part is added on every call, even when cashValue is "0". Each string is
		// appended as given, so "20.00" prints as "20.00", not "20".
		StringBuilder title = new StringBuilder("充").append(cashValue).append("元");
		// Example: cashValue "100", giveValue "0" and givePointValue "50" give "充100元 送50积分",
		// because only the point value parses above zero.
		if (NumberUtils.toFloat(giveValue) > 0) {
			title.append(" 送").append(giveValue).append("元");
		}
		if (NumberUtils.toFloat(givePointValue) > 0) {
			title.append(" 送").append(givePointValue).append("积分");
		}
		return title.toString();
	}

	public final String getCashValue() {
		return cashValue;
	}

	public final void setCashValue(String cashValue) {
		this.cashValue = cashValue;
	}

	public final String getGiveValue() {
		return giveValue;
	}

	public final void setGiveValue(String giveValue) {
		this.giveValue = giveValue;
	}

	public final String getGivePointValue() {
		return givePointValue;
	}

	public final void setGivePointValue(String givePointValue) {
		this.givePointValue = givePointValue;
	}

	public final String getSaveMoneySetId() {
		return saveMoneySetId;
	}

	public final void setSaveMoneySetId(String saveMoneySetId) {
		this.saveMoneySetId = saveMoneySetId;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}
}
