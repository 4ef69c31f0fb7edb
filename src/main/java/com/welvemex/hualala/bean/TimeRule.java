/*
 * Holds one business-hours time slot and caches the list of slots for each id. saveRuleList stores
 * a DataSet through CacheHelper under a key built from "TimeRuleList" and the id. loadRuleList
 * reads that set back and turns each Record into a TimeRule with updateFrom. copy carries every
 * field except surplusCount. The Parcel pair drops both surplusCount and remark.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.NumberUtils;

import java.util.ArrayList;

/**
 * 营业时间规则
 */
public class TimeRule implements Parcelable {
	/** 开始时间 */
	private String startTime;
	/** 截止时间 */
	private String endTime;
	/** 是否有效标识 */
	private String active;
	/** 时间单位 */
	private int timeUnit;
	/** 时段编号 */
	private int timeId;
	/** 时段名称 */
	private String timeName;
	/** 时间点 */
	private int tag;
	/** 促销信息 */
	private String promotionDesc;

	/** 提示信息 */
	private String remark;

	/** 营业时间休假类型标识 */
	private String holidayFlag;

	/** 该时段剩余桌数，"-1"为未知；只在订座页中填写，不写入 Parcel */
	private String surplusCount;

	/**
	 * Prefix of the cache key. The id passed to saveRuleList or loadRuleList is appended, so id
	 * "12" gives "TimeRuleList12" and each id keeps its own cached set.
	 */
	private final static String RULE_LIST_FILE = "TimeRuleList";

	public static void saveRuleList(DataSet dataSet, String cuisineId) {
		CacheHelper.saveObject(RULE_LIST_FILE + cuisineId, dataSet);
	}

	/**
	 * Returns null when nothing is cached under the key or the cached set has no records.
	 * Otherwise it returns one new TimeRule per record, in record order.
	 */
	public static ArrayList<TimeRule> loadRuleList(String cuisineId) {
		DataSet cache = CacheHelper.loadResult(RULE_LIST_FILE + cuisineId);
		if (null != cache) {
			ArrayList<Record> recList = (ArrayList<Record>) cache.getRecords();
			
			int len = recList.size();
			if (null != recList && len > 0) {
				ArrayList<TimeRule> ruleList = new ArrayList<TimeRule>();
				for (int i = 0; i < len; i++) {
					TimeRule rule = new TimeRule();
					// Each rule starts empty, so any field whose key its record lacks stays null
					// or 0.
					rule.updateFrom(recList.get(i));
					ruleList.add(rule);
				}
				return ruleList;
			}
		}

		return null;
	}

	/**
	 * Shallow field-by-field copy in which the strings are shared references. surplusCount is not
	 * copied, so the copy starts with it null.
	 */
	public final TimeRule copy() {
		TimeRule rule = new TimeRule();
		rule.startTime = this.startTime;
		rule.endTime = this.endTime;
		rule.active = this.active;
		rule.promotionDesc = this.promotionDesc;
		rule.tag = this.tag;
		rule.timeId = this.timeId;
		rule.timeName = this.timeName;
		rule.timeUnit = this.timeUnit;
		rule.remark = this.remark;
		rule.holidayFlag = this.holidayFlag;

		return rule;
	}

	public final void setTimeUnit(int timeUnit) {
		this.timeUnit = timeUnit;
	}

	/**
	 * Sets only fields whose keys are present, so a record can be laid over an existing rule.
	 * remark and surplusCount are never touched here. The keys "isActive" and "timeID" feed active
	 * and timeId.
	 */
	public final void updateFrom(Record rec) {
		if (null != rec) {
			if (rec.hasField("startTime")) {
				this.startTime = rec.getFieldOrEmpty("startTime").toString();
			}
			if (rec.hasField("isActive")) {
				this.active = rec.getFieldOrEmpty("isActive").toString();
			}
			if (rec.hasField("timeUnit")) {
				this.timeUnit = NumberUtils.parseInt(rec.getFieldOrEmpty("timeUnit").toString());
			}
			if (rec.hasField("timeID")) {
				this.timeId = NumberUtils.parseInt(rec.getFieldOrEmpty("timeID").toString());
			}
			if (rec.hasField("timeName")) {
				this.timeName = rec.getFieldOrEmpty("timeName").toString();
			}
			if (rec.hasField("endTime")) {
				this.endTime = rec.getFieldOrEmpty("endTime").toString();
			}
			if (rec.hasField("tag")) {
				this.tag = NumberUtils.parseInt(rec.getFieldOrEmpty("tag").toString());
			}
			if (rec.hasField("promotionDesc")) {
				this.promotionDesc = rec.getFieldOrEmpty("promotionDesc").toString();
			}
			if (rec.hasField("holidayFlag")) {
				this.holidayFlag = rec.getFieldOrEmpty("holidayFlag").toString();
			}
		}
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setTimeId(int timeId) {
		this.timeId = timeId;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getEndTime() {
		return this.endTime;
	}

	public final void setTag(int tag) {
		this.tag = tag;
	}

	public final void setActive(String isActive) {
		this.active = isActive;
	}

	public final String getActive() {
		return active;
	}

	public final void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public final String getTimeName() {
		return timeName;
	}

	public final int getTimeUnit() {
		return timeUnit;
	}

	public final int getTimeId() {
		return timeId;
	}

	public final void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getPromotionDesc() {
		return promotionDesc;
	}

	public final int getTag() {
		return tag;
	}

	public final void setHolidayFlag(String holidayFlag) {
		this.holidayFlag = holidayFlag;
	}

	/** 提示信息 */
	public final String getRemark() {
		return remark;
	}

	public final String getHolidayFlag() {
		return holidayFlag;
	}

	public final String getSurplusCount() {
		return surplusCount;
	}

	public final void setSurplusCount(String surplusCount) {
		this.surplusCount = surplusCount;
	}

	/**
	 * remark and surplusCount are not written, so a rule rebuilt from a Parcel has both null. The
	 * constructor must read these nine values in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
		dest.writeString(this.active);
		dest.writeInt(this.timeUnit);
		dest.writeInt(this.timeId);
		dest.writeString(this.timeName);
		dest.writeInt(this.tag);
		dest.writeString(this.promotionDesc);
		dest.writeString(this.holidayFlag);
	}

	public TimeRule() {
	}

	/**
	 * Reads in writeToParcel's order; moving one line here without moving it there mixes up the
	 * fields.
	 */
	TimeRule(Parcel in) {
		this.startTime = in.readString();
		this.endTime = in.readString();
		this.active = in.readString();
		this.timeUnit = in.readInt();
		this.timeId = in.readInt();
		this.timeName = in.readString();
		this.tag = in.readInt();
		this.promotionDesc = in.readString();
		this.holidayFlag = in.readString();
	}

	public static final Parcelable.Creator<TimeRule> CREATOR = new Parcelable.Creator<TimeRule>() {
		public TimeRule createFromParcel(Parcel source) {
			return new TimeRule(source);
		}

		public TimeRule[] newArray(int size) {
			return new TimeRule[size];
		}
	};
}
