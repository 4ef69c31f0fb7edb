package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind QROrderParamsDs.CREATOR; it rebuilds through the Parcel constructor.
 */
final class QROrderParamsDsCreator implements Parcelable.Creator<QROrderParamsDs> {

	public QROrderParamsDs createFromParcel(Parcel source) {
		return new QROrderParamsDs(source);
	}

	public QROrderParamsDs[] newArray(int size) {
		return new QROrderParamsDs[size];
	}
}
