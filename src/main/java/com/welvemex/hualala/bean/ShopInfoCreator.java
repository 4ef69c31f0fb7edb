package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind ShopInfo.CREATOR; it rebuilds through the Parcel constructor.
 */
final class ShopInfoCreator implements Parcelable.Creator<ShopInfo> {

	public ShopInfo createFromParcel(Parcel source) {
		return new ShopInfo(source);
	}

	public ShopInfo[] newArray(int size) {
		return new ShopInfo[size];
	}
}
