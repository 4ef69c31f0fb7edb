/*
 * Holds one balance-detail entry, all as text, filled in three separate steps. updateFrom takes
 * the transaction fields from a Record. updateBalance takes the cash and credit balances from a
 * Record. updateCreditInfo takes the repayment, validity and expiry values from a map. Each step
 * sets only the keys it finds and leaves every other field as it was, so the calls can run in any
 * order. All eleven fields travel through a Parcel in one fixed order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;

import java.util.Map;

/**
 * 余额明细详情
 */
public class UserCenterBalanceItemInfo implements Parcelable {

	/** 交易备注 */
	private String transRemark;

	/** 交易金额 */
	private String transAmount;
	
	/** 交易时间 */
	private String createTime;
	
	/** 积分数量 */
	private String pointsAmount;
	
	/** 动账类型 */
	private String transType;
	
	/** 现金余额 */
	private String cashBalance;

	/** 信用余额 */
	private String creditAmount;
	
	/** 回款时间 */
	private String repaymentDays;
	
	/** 有效截止日期 */
	private String validUntilDate;
	
	/** 信用是否过期 */
	private String creditIsExpired;
	
	/** 资金流动类型 */
	private String balanceDirection;
	
	public UserCenterBalanceItemInfo() {
	}

	/**
	 * Reads the eleven strings in the order writeToParcel writes them.
	 */
	UserCenterBalanceItemInfo(Parcel in) {
		this.transRemark = in.readString();
		this.transAmount = in.readString();
		this.createTime = in.readString();
		this.pointsAmount = in.readString();
		this.transType = in.readString();
		this.cashBalance = in.readString();
		this.creditAmount = in.readString();
		this.repaymentDays = in.readString();
		this.validUntilDate = in.readString();
		this.creditIsExpired = in.readString();
		this.balanceDirection = in.readString();
	}

	public final String getTransRemark() {
		return transRemark;
	}

	/**
	 * A null record changes nothing. The balance and credit fields are not read here, so they come
	 * only from updateBalance and updateCreditInfo.
	 */
	public final void updateFrom(Record rec) {
		if (null != rec) {
			if (rec.hasField("transRemark")) {
				this.transRemark = rec.getFieldOrEmpty("transRemark").toString();
			}
			if (rec.hasField("balanceDirection")) {
				this.balanceDirection = rec.getFieldOrEmpty("balanceDirection").toString();
			}
			if (rec.hasField("transAmount")) {
				this.transAmount = rec.getFieldOrEmpty("transAmount").toString();
			}
			if (rec.hasField("createTime")) {
				this.createTime = rec.getFieldOrEmpty("createTime").toString();
			}
			if (rec.hasField("pointsAmount")) {
				this.pointsAmount = rec.getFieldOrEmpty("pointsAmount").toString();
			}
            if (rec.hasField("transType")) {
                this.transType = rec.getFieldOrEmpty("transType").toString();
            }
		}
	}
	
	/**
	 * Uses containsKey rather than a null check on get, so a key that is present but mapped to
	 * null overwrites the field with null. A null map changes nothing.
	 */
	public final void updateCreditInfo(Map<String, String> creditMap) {
		if (null != creditMap) {
			if (creditMap.containsKey("repaymentDays")) {
				this.repaymentDays = creditMap.get("repaymentDays");
			}
			if (creditMap.containsKey("validUntilDate")) {
				this.validUntilDate = creditMap.get("validUntilDate");
			}
			if (creditMap.containsKey("creditIsExpired")) {
				this.creditIsExpired = creditMap.get("creditIsExpired");
			}
		}
	}
	
	public final String getTransAmount() {
		return transAmount;
	}

	/**
	 * Reads only "cashBalance" and "creditAmount", which updateFrom ignores. A null record changes
	 * nothing.
	 */
	public final void updateBalance(Record rec) {
		if (null != rec) {
			if (rec.hasField("cashBalance")) {
				this.cashBalance = rec.getFieldOrEmpty("cashBalance").toString();
			}
			if (rec.hasField("creditAmount")) {
				this.creditAmount = rec.getFieldOrEmpty("creditAmount").toString();
			}
		}
	}
	
	public final String getCreateTime() {
		return createTime;
	}

	public final String getPointsAmount() {
		return pointsAmount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getTransType() {
		return transType;
	}

	public final String getCreditAmount() {
		return creditAmount;
	}

	public final String getRepaymentDays() {
		return repaymentDays;
	}

	public final String getValidUntilDate() {
		return validUntilDate;
	}

	public final String getCreditIsExpired() {
		return creditIsExpired;
	}

	public final String getBalanceDirection() {
		return balanceDirection;
	}

	/**
	 * The order here is the Parcel format; the constructor must read the same eleven values in the
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.transRemark);
		dest.writeString(this.transAmount);
		dest.writeString(this.createTime);
		dest.writeString(this.pointsAmount);
		dest.writeString(this.transType);
		dest.writeString(this.cashBalance);
		dest.writeString(this.creditAmount);
		dest.writeString(this.repaymentDays);
		dest.writeString(this.validUntilDate);
		dest.writeString(this.creditIsExpired);
		dest.writeString(this.balanceDirection);
	}

	public static final Parcelable.Creator<UserCenterBalanceItemInfo> CREATOR = new Parcelable.Creator<UserCenterBalanceItemInfo>() {
		public UserCenterBalanceItemInfo createFromParcel(Parcel source) {
			return new UserCenterBalanceItemInfo(source);
		}

		public UserCenterBalanceItemInfo[] newArray(int size) {
			return new UserCenterBalanceItemInfo[size];
		}
	};
}
