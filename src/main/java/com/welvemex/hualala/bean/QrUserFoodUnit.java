/*
 * Holds one unit (size or portion) of a dish: name, quantity, unit type, price, discount, weight,
 * original price and confirm status. QrUserFood.parse sets the name, quantity and price through
 * setters, and the whole unit is passed through a Parcel. originalPrice and confirmStatus have no
 * setters, so they get values only from a Parcel.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QrUserFoodUnit implements Parcelable {

	private String unitName;
	/**
	 * The quantity is a whole number: QrUserFood.parse truncates a fractional amount before it
	 * stores it here.
	 */
	private int quantity;
	private int unitType;
	private float price;
	private float discount;
	private float weight;
	private float originalPrice; // 原价，赠送菜价格为0时显示
	private int confirmStatus; // 1: 待确认数量

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public float getWeight() {
		return weight;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getDiscount() {
		return discount;
	}

	public static final Parcelable.Creator<QrUserFoodUnit> CREATOR = new QrUserFoodUnitCreator();

	public QrUserFoodUnit() {
	}

	/**
	 * The layout is two ints, three floats, the name, then the original price and confirm status. It must match writeToParcel exactly,
	 * since a Parcel has no field tags.
	 */
	QrUserFoodUnit(Parcel parcel) {
		quantity = parcel.readInt();
		unitType = parcel.readInt();
		price = parcel.readFloat();
		discount = parcel.readFloat();
		weight = parcel.readFloat();
		unitName = parcel.readString();
		originalPrice = parcel.readFloat();
		confirmStatus = parcel.readInt();
	}
	public int getQuantity(){
		return this.quantity;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public int getConfirmStatus() {
		return confirmStatus;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field should be added at the end of both this method and the constructor; that
		// leaves every earlier position unchanged.
		dest.writeInt(quantity);
		dest.writeInt(unitType);
		dest.writeFloat(price);
		dest.writeFloat(discount);
		dest.writeFloat(weight);
		dest.writeString(unitName);
		dest.writeFloat(originalPrice);
		dest.writeInt(confirmStatus);

	}
}
