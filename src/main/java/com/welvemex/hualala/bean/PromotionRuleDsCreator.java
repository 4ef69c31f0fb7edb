package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind PromotionRuleDs.CREATOR; it rebuilds through the Parcel constructor.
 */
final class PromotionRuleDsCreator implements Parcelable.Creator<PromotionRuleDs> {

	public PromotionRuleDs createFromParcel(Parcel source) {
		return new PromotionRuleDs(source);
	}

	public PromotionRuleDs[] newArray(int size) {
		return new PromotionRuleDs[size];
	}
}
