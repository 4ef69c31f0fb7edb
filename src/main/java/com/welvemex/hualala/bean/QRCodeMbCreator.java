package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind QRCodeMb.CREATOR; it rebuilds through the Parcel constructor.
 */
final class QRCodeMbCreator implements Parcelable.Creator<QRCodeMb> {

	public QRCodeMb createFromParcel(Parcel source) {
		return new QRCodeMb(source);
	}

	public QRCodeMb[] newArray(int size) {
		return new QRCodeMb[size];
	}
}
