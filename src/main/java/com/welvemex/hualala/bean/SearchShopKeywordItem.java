/*
 * Holds a search keyword suggestion with its hit count and relevance score, filled from a result
 * Record and passed through a Parcel. loadFromRecord overwrites only the fields whose keys the
 * record has. The Parcel layout is score, hits and keyword, and it holds only these three fields.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

public class SearchShopKeywordItem extends SearchItemBase implements Parcelable {

	private int hits;
	private String keyword;
	private float score;

	public SearchShopKeywordItem() {
	}

	public static final Parcelable.Creator<SearchShopKeywordItem> CREATOR = new SearchShopKeywordItemCreator();

	SearchShopKeywordItem(Parcel parcel) {
		score = parcel.readFloat();
		hits = parcel.readInt();
		keyword = parcel.readString();
	}

	public int getHits() {
		return hits;
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Sets hits to zero and leaves keyword and score unchanged.
	 */
	public void resetHits() {
		hits = 0;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * "_score" and "hits" are parsed as numbers through NumberUtils, and keyword is stored as a
	 * string. A null record changes nothing.
	 */
	public void loadFromRecord(Record record) {
		if (record != null) {
			if (record.hasField("_score")) {
				score = NumberUtils.toFloat(record.getFieldOrEmpty("_score").toString());
			}
			if (record.hasField("hits")) {
				hits = NumberUtils.toInt(record.getFieldOrEmpty("hits").toString());
			}
			if (record.hasField("keyword")) {
				keyword = record.getFieldOrEmpty("keyword").toString();
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(score);
		dest.writeInt(hits);
		dest.writeString(keyword);
	}
}
