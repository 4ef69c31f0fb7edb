/*
 * Holds one shop promotion: tag, time id, start and end dates and a description, filled from a
 * Record and passed through a Parcel. The dates are kept as the strings received, and nothing here
 * parses or compares them.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

public class ShopPromotion implements Parcelable {

	private int tag;
	private int timeId;
	private String startDate;
	private String endDate;
	private String promotionDesc;

	public ShopPromotion() {
	}

	public static final Parcelable.Creator<ShopPromotion> CREATOR = new ShopPromotionCreator();

	/**
	 * Reads tag, timeId, startDate, endDate and promotionDesc, the same order writeToParcel uses:
	 * the two ints come before the three strings in both methods.
	 */
	ShopPromotion(Parcel parcel) {
		tag = parcel.readInt();
		timeId = parcel.readInt();
		startDate = parcel.readString();
		endDate = parcel.readString();
		promotionDesc = parcel.readString();

	}

	public int getTag() {
		return tag;
	}

	public int getTimeId() {
		return timeId;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getPromotionDesc() {
		return promotionDesc;
	}

	/**
	 * Each field changes only when the record has its key. "timeID" and "tag" go through
	 * NumberUtils.toInt, and the other fields are stored as strings. A null record leaves the
	 * object unchanged.
	 */
	public void loadFromRecord(Record record) {
		if (record != null) {
			if (record.hasField("promotionDesc")) {
				promotionDesc = record.getFieldOrEmpty("promotionDesc").toString();
			}
			if (record.hasField("timeID")) {
				timeId = NumberUtils.toInt(record.getFieldOrEmpty("timeID").toString());
			}
			if (record.hasField("startDate")) {
				startDate = record.getFieldOrEmpty("startDate").toString();
			}
			if (record.hasField("endDate")) {
				endDate = record.getFieldOrEmpty("endDate").toString();
			}
			if (record.hasField("tag")) {
				tag = NumberUtils.toInt(record.getFieldOrEmpty("tag").toString());
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(tag);
		dest.writeInt(timeId);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(promotionDesc);
	}
}
