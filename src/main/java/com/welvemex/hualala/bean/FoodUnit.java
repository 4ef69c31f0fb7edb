/*
 * Holds one unit of a food with its prices and recent sales as server text, readable through
 * several alias getters for the same fields. It moves between components as a Parcelable, and the
 * write and read sides use one fixed order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜品的一个规格（单位）及其价格。价格均为服务器给出的文本，可能带千位逗号；
 * prePrice 为促销价，"-1" 或 "0" 表示没有促销价。
 */
public class FoodUnit implements Parcelable {

	private int itemId; // 规格ID（itemID），下单时作为 foodUnitID
	private int foodId; // 所属菜品ID
	/**
	 * The text fields start as empty strings, so the getters of a newly built unit return empty
	 * text rather than null.
	 */
	private String unitName = ""; // 单位名称
	private String price = ""; // 原价
	private String prePrice = ""; // 促销价
	private String vipPrice = ""; // 会员价
	/**
	 * Read only through getSoldCount and getSaleNum, which both return this same text.
	 */
	private String recentClickAmount = ""; // 近期销量

	public FoodUnit() {
	}

	public final int getItemId() {
		return itemId;
	}

	public final void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * 同 getItemId。
	 */
	public final int getUnitId() {
		return itemId;
	}

	public final void setFoodId(int foodId) {
		this.foodId = foodId;
	}

	public final String getUnitName() {
		return unitName;
	}

	public final void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * 同 getUnitName。
	 */
	public final String getUnit() {
		return unitName;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getPrePrice() {
		return prePrice;
	}

	public final void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	/**
	 * 同 getPrePrice。
	 */
	public final String getSpecialPrice() {
		return prePrice;
	}

	/**
	 * 同 getPrePrice。
	 */
	public final String getSalePrice() {
		return prePrice;
	}

	public final String getVipPrice() {
		return vipPrice;
	}

	public final void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public final void setRecentClickAmount(String recentClickAmount) {
		this.recentClickAmount = recentClickAmount;
	}

	/**
	 * 近期销量（recentClickAmount）。
	 */
	public final String getSoldCount() {
		return recentClickAmount;
	}

	/**
	 * 同 getSoldCount。
	 */
	public final String getSaleNum() {
		return recentClickAmount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two ints then five strings; the Parcel constructor reads them in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The two ints come before the strings. Parcel keeps no field names, so reading in another
		// order would silently put values into the wrong fields.
		dest.writeInt(itemId);
		dest.writeInt(foodId);
		dest.writeString(unitName);
		dest.writeString(price);
		dest.writeString(prePrice);
		dest.writeString(vipPrice);
		dest.writeString(recentClickAmount);
	}

	/**
	 * Reached through CREATOR. The values read here replace the empty-string defaults, so a string
	 * that was written as null comes back as null.
	 */
	FoodUnit(Parcel in) {
		itemId = in.readInt();
		foodId = in.readInt();
		unitName = in.readString();
		price = in.readString();
		prePrice = in.readString();
		vipPrice = in.readString();
		recentClickAmount = in.readString();
	}

	public static final Parcelable.Creator<FoodUnit> CREATOR = new Parcelable.Creator<FoodUnit>() {
		public FoodUnit createFromParcel(Parcel source) {
			return new FoodUnit(source);
		}

		public FoodUnit[] newArray(int size) {
			return new FoodUnit[size];
		}
	};
}
