package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind QRCodeDs.CREATOR; it rebuilds through the Parcel constructor.
 */
final class QRCodeDsCreator implements Parcelable.Creator<QRCodeDs> {

	public QRCodeDs createFromParcel(Parcel source) {
		return new QRCodeDs(source);
	}

	public QRCodeDs[] newArray(int size) {
		return new QRCodeDs[size];
	}
}
