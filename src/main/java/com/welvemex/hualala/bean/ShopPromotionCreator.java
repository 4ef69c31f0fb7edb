package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind ShopPromotion.CREATOR; it rebuilds through the Parcel constructor.
 */
final class ShopPromotionCreator implements Parcelable.Creator<ShopPromotion> {

	public ShopPromotion createFromParcel(Parcel source) {
		return new ShopPromotion(source);
	}

	public ShopPromotion[] newArray(int size) {
		return new ShopPromotion[size];
	}
}
