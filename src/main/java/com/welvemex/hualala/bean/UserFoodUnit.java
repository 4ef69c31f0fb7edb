/*
 * Holds one ordered unit of a dish, with count and prices as floats and several alias accessors
 * for the same fields. It travels between components as a Parcelable or by Java serialization. The
 * parcel layout is fixed by position, so writeToParcel and the Parcel constructor must change
 * together.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 已点菜品的一个规格：规格ID、名称、份数（半份为0.5）、价格、促销价、品注和做法。
 * price 小于0表示时价，此时按 prePrice 计价（getActualPrice）。
 */
public class UserFoodUnit implements Parcelable, Serializable {

	private int unitId; // 规格ID
	private String unitName; // 单位名称
	/**
	 * A float so halves are kept: two and a half portions is 2.5.
	 */
	private float count; // 份数
	private float price; // 价格，小于0为时价
	/**
	 * Starts at -1, so a unit built without setPrePrice reads as having no promotion price.
	 */
	private float prePrice = -1; // 促销价，小于0为没有
	private String remark = ""; // 品注
	private String makingMethod = ""; // 做法

	public UserFoodUnit() {
	}

	public final int getUnitId() {
		return unitId;
	}

	public final void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	/**
	 * 同 getUnitId。
	 */
	public final int getFoodUnitId() {
		return unitId;
	}

	public final String getUnitName() {
		return unitName;
	}

	public final void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * 同 setUnitName。
	 */
	public final void setUnit(String unitName) {
		this.unitName = unitName;
	}

	public final float getCount() {
		return count;
	}

	public final void setCount(float count) {
		this.count = count;
	}

	/**
	 * 同 getCount。
	 */
	public final float getAmount() {
		return count;
	}

	/**
	 * 同 setCount。
	 */
	public final void setAmount(int amount) {
		// The int parameter widens to float, so this setter stores only whole portions; for
		// example, 2 becomes 2.0. setCount accepts halves.
		this.count = amount;
	}

	/**
	 * 同 getCount。
	 */
	public final float getFoodAmount() {
		return count;
	}

	public final float getPrice() {
		return price;
	}

	public final void setPrice(float price) {
		this.price = price;
	}

	public final float getPrePrice() {
		return prePrice;
	}

	public final void setPrePrice(float prePrice) {
		this.prePrice = prePrice;
	}

	/**
	 * 时价菜（price 小于0）实际计价用的价格，即 prePrice。
	 */
	public final float getActualPrice() {
		// Returns prePrice unchanged, so for a unit whose prePrice was never set this gives -1.
		return prePrice;
	}

	/**
	 * 同 getActualPrice。
	 */
	public final float getOriginalPrice() {
		return prePrice;
	}

	/**
	 * 同 getActualPrice。
	 */
	public final float getFallbackPrice() {
		return prePrice;
	}

	/**
	 * 同 getActualPrice。
	 */
	public final float getDefaultPrice() {
		return prePrice;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setMakingMethod(String makingMethod) {
		this.makingMethod = makingMethod;
	}

	/**
	 * 所选做法（口味要求）。
	 */
	public final String getTaste() {
		// Returns the value stored by setMakingMethod, which is empty until that is called.
		return makingMethod;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * One int, three floats, three strings; the Parcel constructor reads the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(unitId);
		// The floats come right after the int, and the name follows them, which differs from the
		// field declaration order; the constructor below reads in this written order.
		dest.writeFloat(count);
		dest.writeFloat(price);
		dest.writeFloat(prePrice);
		dest.writeString(unitName);
		dest.writeString(remark);
		dest.writeString(makingMethod);
	}

	UserFoodUnit(Parcel in) {
		unitId = in.readInt();
		count = in.readFloat();
		price = in.readFloat();
		prePrice = in.readFloat();
		unitName = in.readString();
		remark = in.readString();
		makingMethod = in.readString();
	}

	public static final Parcelable.Creator<UserFoodUnit> CREATOR = new Parcelable.Creator<UserFoodUnit>() {
		public UserFoodUnit createFromParcel(Parcel source) {
			return new UserFoodUnit(source);
		}

		public UserFoodUnit[] newArray(int size) {
			return new UserFoodUnit[size];
		}
	};
}
