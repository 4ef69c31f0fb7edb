package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind QrUserFood.CREATOR; it rebuilds through the Parcel constructor.
 */
final class QrUserFoodCreator implements Parcelable.Creator<QrUserFood> {

	public QrUserFood createFromParcel(Parcel source) {
		return new QrUserFood(source);
	}

	public QrUserFood[] newArray(int size) {
		return new QrUserFood[size];
	}
}
