package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind OrderParamsDs.CREATOR; it rebuilds through the Parcel constructor.
 */
final class OrderParamsDsCreator implements Parcelable.Creator<OrderParamsDs> {

	public OrderParamsDs createFromParcel(Parcel source) {
		return new OrderParamsDs(source);
	}

	public OrderParamsDs[] newArray(int size) {
		return new OrderParamsDs[size];
	}
}
