/*
 * Holds one voucher choice for an order: the IDs, face value, count and expiry read from a Record,
 * plus a total and a deductible amount that prepare derives. The record loaders only copy raw
 * fields. prepare must run after them before getTotalValue or getAmount carry real values; until
 * then both stay "0". The object is Parcelable so it can move between screens together with its
 * computed values.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.math.BigDecimal;

/**
 * 下单时可选的商家代金券（giftDisDs 的一条记录）：同一面值的若干张券合为一项。
 */
public class ChooseShopVoucherInfo implements Parcelable {

	private String itemId = ""; // 代金券项ID，下单时作为 giftItemID / giftPayItems 提交
	private String voucherId = ""; // 代金券ID
	private String faceValue = "0"; // 面值
	private String voucherCount = "0"; // 张数
	private String validDate = ""; // 有效期 yyyyMMdd
	private int discount; // 优惠额度
	private String totalValue = "0"; // 总额 = 面值 × 张数，prepare 计算
	private String amount = "0"; // 可抵扣金额，prepare 计算

	public ChooseShopVoucherInfo() {
	}

	/**
	 * Keys "itemID", "voucherID", "faceValue", "voucherCount", "validDate", "discount". Absent keys
	 * keep their values, and a null record changes nothing. Call prepare afterwards for the totals.
	 */
	public final void loadFromRecord(Record record) {
		if (record != null) {
			if (record.hasField("itemID")) {
				itemId = record.getFieldOrEmpty("itemID").toString();
			}
			if (record.hasField("voucherID")) {
				voucherId = record.getFieldOrEmpty("voucherID").toString();
			}
			if (record.hasField("faceValue")) {
				faceValue = record.getFieldOrEmpty("faceValue").toString();
			}
			if (record.hasField("voucherCount")) {
				voucherCount = record.getFieldOrEmpty("voucherCount").toString();
			}
			if (record.hasField("validDate")) {
				validDate = record.getFieldOrEmpty("validDate").toString();
			}
			if (record.hasField("discount")) {
				// discount is parsed to an int at load time, unlike the other values, which stay
				// strings.
				discount = NumberUtils.toInt(record.getFieldOrEmpty("discount").toString());
			}
		}
	}

	/**
	 * 同 loadFromRecord。
	 */
	public final void parse(Record record) {
		// Only copies the fields. The totals still need prepare.
		loadFromRecord(record);
	}

	/**
	 * 计算总额（面值 × 张数）和可抵扣金额；面值或张数不是数字时两者为 "0"。
	 */
	public final void prepare() {
		// Decimal arithmetic avoids float rounding. faceValue "10.50" and voucherCount "3" give
		// 31.50, which is stripped to "31.5". toPlainString keeps "100" × "2" as "200", where
		// stripTrailingZeros alone would print "2E+2".
		try {
			totalValue = new BigDecimal(faceValue.trim()).multiply(new BigDecimal(voucherCount.trim()))
					.stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			// Any text that BigDecimal cannot parse, an empty string included, ends up here.
			totalValue = "0";
		}
		// The deductible amount is set to the full total.
		amount = totalValue;
	}

	public final String getItemId() {
		return itemId;
	}

	public final String getVoucherId() {
		return voucherId;
	}

	public final String getFaceValue() {
		return faceValue;
	}

	public final String getVoucherCount() {
		return voucherCount;
	}

	public final String getValidDate() {
		return validDate;
	}

	public final int getDiscount() {
		return discount;
	}

	public final String getTotalValue() {
		return totalValue;
	}

	public final String getAmount() {
		return amount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads these eight values in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemId);
		dest.writeString(voucherId);
		dest.writeString(faceValue);
		dest.writeString(voucherCount);
		dest.writeString(validDate);
		// discount is written as an int between the strings, so the constructor must call readInt
		// at the same position.
		dest.writeInt(discount);
		dest.writeString(totalValue);
		dest.writeString(amount);
	}

	/**
	 * Package-private and called by CREATOR. It restores the computed totals as well, so prepare
	 * need not run again after unparcelling.
	 */
	ChooseShopVoucherInfo(Parcel in) {
		itemId = in.readString();
		voucherId = in.readString();
		faceValue = in.readString();
		voucherCount = in.readString();
		validDate = in.readString();
		discount = in.readInt();
		totalValue = in.readString();
		amount = in.readString();
	}

	public static final Parcelable.Creator<ChooseShopVoucherInfo> CREATOR = new Parcelable.Creator<ChooseShopVoucherInfo>() {
		public ChooseShopVoucherInfo createFromParcel(Parcel source) {
			return new ChooseShopVoucherInfo(source);
		}

		public ChooseShopVoucherInfo[] newArray(int size) {
			return new ChooseShopVoucherInfo[size];
		}
	};
}
