/*
 * Holds one voucher entry, all six fields as text, filled from a server Record by updateFrom and
 * carried between components as a Parcel.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;

/**
 * 代金券详情
 */
public class UserCenterVoucherItemInfo implements Parcelable {

	/** 使用说明 */
	private String useRemark;

	/** 备注 */
	private String obtainRemark;

	/** 金额 */
	private String obtainAmount;

	/** 状态 */
	private String voucherStatus;

	/** 使用时间 */
	private String useTime;

	/** 失效时间 */
	private String validUntilTime;

	public UserCenterVoucherItemInfo() {
	}

	/**
	 * Reads the six strings in writeToParcel's order.
	 */
	UserCenterVoucherItemInfo(Parcel in) {
		this.useRemark = in.readString();
		this.obtainRemark = in.readString();
		this.obtainAmount = in.readString();
		this.voucherStatus = in.readString();
		this.useTime = in.readString();
		this.validUntilTime = in.readString();
	}

	public final String getObtainRemark() {
		return obtainRemark;
	}

	/**
	 * Sets only fields whose keys are present and leaves the rest unchanged; a null record does
	 * nothing. obtainRemark and obtainAmount come from the record keys "getRemark" and
	 * "getAmount".
	 */
	public final void updateFrom(Record rec) {
		if (null != rec) {
			if (rec.hasField("useRemark")) {
				this.useRemark = rec.getFieldOrEmpty("useRemark").toString();
			}
			if (rec.hasField("getRemark")) {
				this.obtainRemark = rec.getFieldOrEmpty("getRemark")
						.toString();
			}
			if (rec.hasField("getAmount")) {
				this.obtainAmount = rec.getFieldOrEmpty("getAmount").toString();
			}
			if (rec.hasField("voucherStatus")) {
				this.voucherStatus = rec.getFieldOrEmpty("voucherStatus")
						.toString();
			}
			if (rec.hasField("useTime")) {
				this.useTime = rec.getFieldOrEmpty("useTime").toString();
			}
			if (rec.hasField("validUntilTime")) {
				this.validUntilTime = rec.getFieldOrEmpty("validUntilTime")
						.toString();
			}
		}
	}

	public final String getUseRemark() {
		return useRemark;
	}

	public final String getObtainAmount() {
		return obtainAmount;
	}

	public final String getVoucherStatus() {
		return voucherStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getUseTime() {
		return useTime;
	}

	public final String getValidUntilTime() {
		return validUntilTime;
	}

	/**
	 * The write order must match the Parcel constructor, which reads the six strings back the same
	 * way.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.useRemark);
		dest.writeString(this.obtainRemark);
		dest.writeString(this.obtainAmount);
		dest.writeString(this.voucherStatus);
		dest.writeString(this.useTime);
		dest.writeString(this.validUntilTime);
	}

	public static final Parcelable.Creator<UserCenterVoucherItemInfo> CREATOR = new Parcelable.Creator<UserCenterVoucherItemInfo>() {
		public UserCenterVoucherItemInfo createFromParcel(Parcel source) {
			return new UserCenterVoucherItemInfo(source);
		}

		public UserCenterVoucherItemInfo[] newArray(int size) {
			return new UserCenterVoucherItemInfo[size];
		}
	};
}
