package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind QrUserFoodUnit.CREATOR; it rebuilds through the Parcel constructor.
 */
final class QrUserFoodUnitCreator implements Parcelable.Creator<QrUserFoodUnit> {

	public QrUserFoodUnit createFromParcel(Parcel source) {
		return new QrUserFoodUnit(source);
	}

	public QrUserFoodUnit[] newArray(int size) {
		return new QrUserFoodUnit[size];
	}
}
