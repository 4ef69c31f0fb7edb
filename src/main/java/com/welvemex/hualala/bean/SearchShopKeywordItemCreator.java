/*
 * createFromParcel hands the Parcel to the item's own constructor, which must read values in the
 * order the item wrote them. newArray allocates the array that Android fills.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind SearchShopKeywordItem.CREATOR; it rebuilds through the Parcel constructor.
 */
final class SearchShopKeywordItemCreator implements Parcelable.Creator<SearchShopKeywordItem> {

	public SearchShopKeywordItem createFromParcel(Parcel source) {
		return new SearchShopKeywordItem(source);
	}

	public SearchShopKeywordItem[] newArray(int size) {
		return new SearchShopKeywordItem[size];
	}
}
