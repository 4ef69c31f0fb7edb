/*
 * Holds one merchant voucher as text fields that updateFrom fills from a server record, and
 * exposes them through getters, some with alias names. The no-argument constructor followed by
 * updateFrom builds an item from network data. The Parcel constructor and CREATOR rebuild an item
 * from the output of writeToParcel, which lists the same twelve fields in the same order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;

/**
 * 商家代金券详情（pay_queryPayUserGiftListByUserID）
 */
public class UserCenterShopVoucherItemInfo implements Parcelable {

	/** 代金券ID */
	private String voucherId = "";

	/** 代金券号码 */
	private String voucherCode = "";

	/** 集团ID，"0"表示不属于集团 */
	private String groupId = "0";

	/** 发券店铺 */
	private String shopName = "";

	/** 使用店铺 */
	private String usingShop = "";

	/** 面额 */
	private String amount = "0";

	/** 张数 */
	private String count = "0";

	/** 使用条件 */
	private String useCondition = "";

	/** 状态：1 未使用，2 已使用，3 已过期 */
	private String voucherStatus = "";

	/** 领取时间 */
	private String createTime = "";

	/** 使用时间 */
	private String useTime = "";

	/** 失效时间 */
	private String validUntilTime = "";

	/**
	 * Leaves the declared defaults: IDs and text are empty, and groupId, amount and count are "0".
	 */
	public UserCenterShopVoucherItemInfo() {
	}

	/**
	 * Reads twelve strings in writeToParcel's order and overwrites every default, so a field that
	 * was written as null is null here.
	 */
	UserCenterShopVoucherItemInfo(Parcel in) {
		this.voucherId = in.readString();
		this.voucherCode = in.readString();
		this.groupId = in.readString();
		this.shopName = in.readString();
		this.usingShop = in.readString();
		this.amount = in.readString();
		this.count = in.readString();
		this.useCondition = in.readString();
		this.voucherStatus = in.readString();
		this.createTime = in.readString();
		this.useTime = in.readString();
		this.validUntilTime = in.readString();
	}

	/**
	 * Keys match the field names, with "voucherID" and "groupID" for the IDs. Absent keys leave
	 * fields unchanged, and a null record changes nothing.
	 */
	public final void updateFrom(Record rec) {
		if (null != rec) {
			// Each value is stored through toString, so whatever type the record holds becomes
			// text.
			if (rec.hasField("voucherID")) {
				this.voucherId = rec.getFieldOrEmpty("voucherID").toString();
			}
			if (rec.hasField("voucherCode")) {
				this.voucherCode = rec.getFieldOrEmpty("voucherCode").toString();
			}
			if (rec.hasField("groupID")) {
				// Kept as text, so callers compare it against "0" as a string, not as a number.
				this.groupId = rec.getFieldOrEmpty("groupID").toString();
			}
			if (rec.hasField("shopName")) {
				this.shopName = rec.getFieldOrEmpty("shopName").toString();
			}
			if (rec.hasField("usingShop")) {
				this.usingShop = rec.getFieldOrEmpty("usingShop").toString();
			}
			// Amount and count stay separate text values. A record with amount 50 and count 2
			// yields "50" and "2", and nothing here multiplies them.
			if (rec.hasField("amount")) {
				this.amount = rec.getFieldOrEmpty("amount").toString();
			}
			if (rec.hasField("count")) {
				this.count = rec.getFieldOrEmpty("count").toString();
			}
			if (rec.hasField("useCondition")) {
				this.useCondition = rec.getFieldOrEmpty("useCondition").toString();
			}
			if (rec.hasField("voucherStatus")) {
				// The status is stored as the raw code text, such as "1", "2" or "3"; getState
				// returns this same value.
				this.voucherStatus = rec.getFieldOrEmpty("voucherStatus").toString();
			}
			if (rec.hasField("createTime")) {
				this.createTime = rec.getFieldOrEmpty("createTime").toString();
			}
			if (rec.hasField("useTime")) {
				this.useTime = rec.getFieldOrEmpty("useTime").toString();
			}
			// Copied as sent, with no date parsing here, so its format is whatever the record
			// holds.
			if (rec.hasField("validUntilTime")) {
				this.validUntilTime = rec.getFieldOrEmpty("validUntilTime").toString();
			}
		}
	}

	public final String getVoucherId() {
		return voucherId;
	}

	public final String getVoucherCode() {
		return voucherCode;
	}

	public final String getGroupId() {
		return groupId;
	}

	/** 同 getGroupId。 */
	public final String getGroupID() {
		return groupId;
	}

	public final String getShopName() {
		return shopName;
	}

	public final String getUsingShop() {
		return usingShop;
	}

	public final String getAmount() {
		return amount;
	}

	public final String getCount() {
		return count;
	}

	public final String getUseCondition() {
		return useCondition;
	}

	public final String getVoucherStatus() {
		return voucherStatus;
	}

	/** 同 getVoucherStatus。 */
	public final String getState() {
		return voucherStatus;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final String getUseTime() {
		return useTime;
	}

	public final String getValidUntilTime() {
		return validUntilTime;
	}

	/** 同 getValidUntilTime。 */
	public final String getValidDate() {
		return validUntilTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Twelve strings in the order the Parcel constructor reads them; both sides must change
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.voucherId);
		dest.writeString(this.voucherCode);
		dest.writeString(this.groupId);
		dest.writeString(this.shopName);
		dest.writeString(this.usingShop);
		dest.writeString(this.amount);
		dest.writeString(this.count);
		dest.writeString(this.useCondition);
		dest.writeString(this.voucherStatus);
		dest.writeString(this.createTime);
		dest.writeString(this.useTime);
		dest.writeString(this.validUntilTime);
	}

	/**
	 * Android looks up this field by the name CREATOR when unparcelling, so it must stay public
	 * and static and keep that name.
	 */
	public static final Parcelable.Creator<UserCenterShopVoucherItemInfo> CREATOR = new Parcelable.Creator<UserCenterShopVoucherItemInfo>() {
		public UserCenterShopVoucherItemInfo createFromParcel(Parcel source) {
			return new UserCenterShopVoucherItemInfo(source);
		}

		public UserCenterShopVoucherItemInfo[] newArray(int size) {
			return new UserCenterShopVoucherItemInfo[size];
		}
	};
}
