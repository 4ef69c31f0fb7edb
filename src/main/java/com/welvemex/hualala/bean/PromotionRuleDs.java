/*
 * Wraps a single promotion-rule string taken from a Record and passes it between components as a
 * Parcelable with one string entry.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;

public class PromotionRuleDs implements Parcelable{
	
	private String promotionRule;
 
	public PromotionRuleDs() {
	 
	}
	
	/**
	 * @return the promotionRule
	 */
	public final String getPromotionRule() {
		return promotionRule;
	}

	
	/**
	 * A null record, or a record without a promotionRule key, leaves the current value unchanged;
	 * on a fresh instance that value is null.
	 */
	public final void applyParams(Record promotionRuldparams){
	   if(promotionRuldparams != null){
		   if(promotionRuldparams.hasField("promotionRule")){
			    promotionRule = promotionRuldparams.getFieldOrEmpty("promotionRule").toString();
		   }
	   }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(promotionRule); 
	}
 
	public final static Parcelable.Creator<PromotionRuleDs> CREATOR = new PromotionRuleDsCreator();
	
	
	PromotionRuleDs(Parcel in) {
		
		promotionRule = in.readString(); 
	 
	}
}
