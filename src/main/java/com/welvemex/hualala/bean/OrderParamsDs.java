/*
 * Holds a shop's ordering configuration as strings plus two numbers: notices, promotion settings,
 * on/off switches, open dates and periods, advance times, minimum amounts and UI template values
 * for the takeaway, takeout, justeat, common-reserve and spot ordering modes. applyParams copies
 * values out of a Record only for keys the record contains, so repeated calls merge into the same
 * instance. As a side effect it also pushes three reservation values and the foodNotes value into
 * AppSettings. The filled object then moves between components either through Parcel, with
 * writeToParcel paired to the Parcel constructor in one fixed order, or through Java
 * serialization, and callers read it through the final getters.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.io.Serializable;

/**
 * Serializable as well as Parcelable; every field is a String, an int or a double, so default Java
 * serialization handles them with no extra hooks.
 */
public class OrderParamsDs implements Parcelable, Serializable {
	private String reserveNotice;
	private String shopPromotionInfo;
	/** 1=不提示优惠 2=显示优惠信息 3=alert框提示 -1=表示未进行设置 */
	private int shopPromotionType;
	private String revBeforeTimeMsg;
	private String reserveTableInfo;
	/**
	 * Parsed number from the revBeforTime key; the unparsed string form of the same key goes to
	 * AppSettings instead.
	 */
	private double revBeforeTime;
	private String takeawayAmountDesc;
	private String takeawayNotice;
	private String takeawayScopeDesc;// 外卖送餐范围
	// 日期&&时间段
	private String takeawayUiPeriods;
	private String takeoutUiPeriods;
	// 开关相关
	private String supportCommonReserveOrder;
	private String supportReserveOrder;
	private String supportTakeOrder;
	private String supportTakeaway;
	private String supportTakeout;
	private String supportJusteat;
	// 开关相关日期设置
	private String commonreserveOpenDates;
	private String justeatOpenDates;
	private String justeatPeriods;
	private String takeawayOpenDates;
	private String takeawayPeriods;
	private String takeoutPeriods;
	private String takeoutOpenDates;
	// 最小订餐配送范围
	private String takeoutScopeDesc;
	// 最小提前下单时间分钟
	private String takeawayAdvanceTime;
	private String takeoutAdvanceTime;
	private String justeatAdvanceTime;
	private String commonreserveAdvanceTime;
	/**
	 * Minimum amounts: when the key is present, applyParams turns an empty value into "0"; when
	 * the key was never seen, the field stays null.
	 */
	private String commonreserveMinAmount;
	private String justeatMinAmount;
	private String takeawayMinAmount;
	private String takeoutMinAmount;
	private String payMethodAtShop;
	private String payBeforeCommit;
	private String supportCommitToSoftware;
	private String fetchFoodMode;
	private String needFetchTableOrder;
	private String supportOrderAtShop;
	/**0:代表不开通CRM  1:代表开通Crm*/
	private String supportCrm;
	
	/**
	 * UI template values, copied verbatim as strings from the matching record keys.
	 */
	private String takeawayUITemp;
	private String takeoutUITemp;
	private String justeatUITemp;
	private String commonreserveUITemp;
	private String spotOrderUITemp;
	
	/**
	 * Empty instance for applyParams to fill; every String field starts null, shopPromotionType
	 * starts at 0 and revBeforeTime at 0.0.
	 */
	public OrderParamsDs() {
	}
	
	public final String getJusteatAdvanceTime() {
		return justeatAdvanceTime;
	}



	public final String getCommonreserveAdvanceTime() {
		return commonreserveAdvanceTime;
	}



	/**
	 * Null until applyParams has seen the key; after that it is never empty, because empty input
	 * is stored as "0".
	 */
	public final String getCommonreserveMinAmount() {
		return commonreserveMinAmount;
	}



	public final String getJusteatMinAmount() {
		return justeatMinAmount;
	}



	public final String getTakeawayMinAmount() {
		return takeawayMinAmount;
	}



	public final String getTakeoutMinAmount() {
		return takeoutMinAmount;
	}

	public final String getSupportOrderAtShop() {
		return supportOrderAtShop;
	}



	public final String getTakeawayUITemp() {
		return takeawayUITemp;
	}



	public final String getCommonreserveUITemp() {
		return commonreserveUITemp;
	}



	public final String getSpotOrderUITemp() {
		return spotOrderUITemp;
	}



	public final String getSupportCrm() {
		return supportCrm;
	}



	/**
	 * A null record is ignored. Each assignment is guarded by hasField, so a key missing from the
	 * record keeps the field's earlier value rather than clearing it. Several record keys differ
	 * from the field names: revNotice feeds reserveNotice, and revBeforTimeMsg and revBeforTime
	 * feed revBeforeTimeMsg and revBeforeTime.
	 */
	public final void applyParams(Record orderparams) {
		if (orderparams != null) {
			
			if (orderparams.hasField("spotOrderUITemp")) {
				spotOrderUITemp = orderparams.getFieldOrEmpty("spotOrderUITemp").toString();
			}
			
			if (orderparams.hasField("takeawayUITemp")) {
				takeawayUITemp = orderparams.getFieldOrEmpty("takeawayUITemp").toString();
			}
			
			if (orderparams.hasField("takeoutUITemp")) {
				takeoutUITemp = orderparams.getFieldOrEmpty("takeoutUITemp").toString();
			}
			
			if (orderparams.hasField("justeatUITemp")) {
				justeatUITemp = orderparams.getFieldOrEmpty("justeatUITemp").toString();
			}
			
			if (orderparams.hasField("commonreserveUITemp")) {
				commonreserveUITemp = orderparams.getFieldOrEmpty("commonreserveUITemp").toString();
			}
			
			if (orderparams.hasField("foodNotes")) {
				// foodNotes is not kept on this object; it is written only into AppSettings under
				// the key shoppinzhu, so readers must get it from there.
				AppSettings.saveSetting("shoppinzhu", orderparams.getFieldOrEmpty("foodNotes").toString());
			}
			if(orderparams.hasField("supportCrm")){
				supportCrm = orderparams.getFieldOrEmpty("supportCrm").toString();
			}
			if (orderparams.hasField("revNotice")) {
				reserveNotice = orderparams.getFieldOrEmpty("revNotice")
						.toString();

			}
			if (orderparams.hasField("shopPromotionInfo")) {
				shopPromotionInfo = orderparams.getFieldOrEmpty(
						"shopPromotionInfo").toString();
			}
			if (orderparams.hasField("shopPromotionType")) {
				// Stored as an int so getShopPromotionType can be compared against the codes
				// documented on the field; the string form is parsed by NumberUtils.toInt.
				shopPromotionType = NumberUtils.toInt(orderparams
						.getFieldOrEmpty("shopPromotionType").toString());

			}
			if (orderparams.hasField("revBeforTimeMsg")) {
				revBeforeTimeMsg = orderparams.getFieldOrEmpty(
						"revBeforTimeMsg").toString();
				// The message is kept in the field and also mirrored into AppSettings.
				AppSettings
						.setRevBeforTimeMsg(orderparams.getFieldOrEmpty(
								"revBeforTimeMsg").toString());
			} else {
				// Unlike the instance field, which keeps its earlier value, the AppSettings copy
				// is set to null when the key is missing. reserveTableInfo and revBeforTime below
				// follow the same pattern.
				AppSettings.setRevBeforTimeMsg(null);
			}
			if (orderparams.hasField("reserveTableInfo")) {
				reserveTableInfo = orderparams.getFieldOrEmpty(
						"reserveTableInfo").toString();
				AppSettings.setReserveTableInfo(orderparams
						.getFieldOrEmpty("reserveTableInfo").toString());
			} else {
				AppSettings.setReserveTableInfo(null);
			}
			if (orderparams.hasField("revBeforTime")) {
				// The field keeps the parsed double while AppSettings receives the raw string, so
				// the two copies differ in form; for example, "30" is stored here as 30.0 but
				// passed on as "30".
				revBeforeTime = NumberUtils.toDouble(orderparams.getFieldOrEmpty(
						"revBeforTime").toString());
				AppSettings
						.setRevBeforTime(orderparams
								.getFieldOrEmpty("revBeforTime").toString());
			} else {
				AppSettings.setRevBeforTime(null);
			}
			if (orderparams.hasField("takeawayAmountDesc")) {
				takeawayAmountDesc = orderparams.getFieldOrEmpty(
						"takeawayAmountDesc").toString();
			}
			if (orderparams.hasField("takeawayNotice")) {
				takeawayNotice = orderparams.getFieldOrEmpty("takeawayNotice")
						.toString();
			}
			if (orderparams.hasField("takeawayScopeDesc")) {
				takeawayScopeDesc = orderparams
						.getFieldOrEmpty("takeawayScopeDesc").toString();
			}
			// The takeout scope, UI periods, periods, open dates, advance time and minimum amount
			// keys all use the takeaout spelling, while the fields use takeout. Renaming either
			// side breaks the mapping.
			if (orderparams.hasField("takeaoutScopeDesc")) {
				takeoutScopeDesc = orderparams
						.getFieldOrEmpty("takeaoutScopeDesc").toString();
			}
			/* 日期&&时间段 */
			if (orderparams.hasField("takeawayUiPeriods")) {
				takeawayUiPeriods = orderparams
						.getFieldOrEmpty("takeawayUiPeriods").toString();
			}
			if (orderparams.hasField("takeaoutUiPeriods")) {
				takeoutUiPeriods = orderparams
						.getFieldOrEmpty("takeaoutUiPeriods").toString();
			}
			/* 开关（命名全部不统一） */
			if (orderparams.hasField("supportCommonReserveOrder")) {
				supportCommonReserveOrder = orderparams.getFieldOrEmpty(
						"supportCommonReserveOrder").toString();
			}
			if (orderparams.hasField("supportReserveOrder")) {
				supportReserveOrder = orderparams.getFieldOrEmpty(
						"supportReserveOrder").toString();
			}
			if (orderparams.hasField("supportTakeOrder")) {
				supportTakeOrder = orderparams
						.getFieldOrEmpty("supportTakeOrder").toString();
			}
			if (orderparams.hasField("supportTakeaway")) {
				supportTakeaway = orderparams
						.getFieldOrEmpty("supportTakeaway").toString();
			}
			if (orderparams.hasField("supportTakeout")) {
				supportTakeout = orderparams
						.getFieldOrEmpty("supportTakeout").toString();
			}
			if (orderparams.hasField("supportJusteat")) {
				supportJusteat = orderparams
						.getFieldOrEmpty("supportJusteat").toString();
			}
			/*
			 * 开关相关时间设置（命名不统一）commonreserve: common
			 * takeaway:外卖（即时）takeaout：外卖(预订)
			 */
			if (orderparams.hasField("commonreserveOpenDates")) {
				commonreserveOpenDates = orderparams.getFieldOrEmpty(
						"commonreserveOpenDates").toString();
			}
			if (orderparams.hasField("justeatOpenDates")) {
				justeatOpenDates = orderparams.getFieldOrEmpty(
						"justeatOpenDates").toString();
			}/**预约时段*/
			if (orderparams.hasField("justeatPeriods")) {
				justeatPeriods = orderparams.getFieldOrEmpty(
						"justeatPeriods").toString();
			}
			if (orderparams.hasField("takeawayOpenDates")) {
				takeawayOpenDates = orderparams.getFieldOrEmpty(
						"takeawayOpenDates").toString();
			}/**预约时段*/
			if (orderparams.hasField("takeawayPeriods")) {
				takeawayPeriods = orderparams.getFieldOrEmpty(
						"takeawayPeriods").toString();
			}
			if (orderparams.hasField("takeaoutPeriods")) {
				takeoutPeriods = orderparams.getFieldOrEmpty("takeaoutPeriods")
						.toString();
			}
			if (orderparams.hasField("takeaoutOpenDates")) {
				takeoutOpenDates = orderparams.getFieldOrEmpty(
						"takeaoutOpenDates").toString();
			}
			/* 最小提前下单时间分钟 */
			if (orderparams.hasField("takeawayAdvanceTime")) {
				takeawayAdvanceTime = orderparams.getFieldOrEmpty(
						"takeawayAdvanceTime").toString();
			}
			if (orderparams.hasField("takeaoutAdvanceTime")) {
				takeoutAdvanceTime = orderparams.getFieldOrEmpty(
						"takeaoutAdvanceTime").toString();
			}
			if (orderparams.hasField("justeatAdvanceTime")) {
				justeatAdvanceTime = orderparams.getFieldOrEmpty("justeatAdvanceTime").toString();
			}
			if (orderparams.hasField("commonreserveAdvanceTime")) {
				commonreserveAdvanceTime = orderparams.getFieldOrEmpty("commonreserveAdvanceTime").toString();
			}
			//最低配餐  为空置为0
			if (orderparams.hasField("commonreserveMinAmount")) {
				// Worked case: commonreserveMinAmount present as "" gives "0", and "20" is kept as
				// "20". The value stays a string, so callers parse it themselves.
				// TextUtils.isEmpty also treats a null string as empty.
				String mins = orderparams.getFieldOrEmpty("commonreserveMinAmount").toString();
				commonreserveMinAmount = (TextUtils.isEmpty(mins))?"0":mins;
			}
			if (orderparams.hasField("justeatMinAmount")) {
				String mins = orderparams.getFieldOrEmpty("justeatMinAmount").toString();
				justeatMinAmount = (TextUtils.isEmpty(mins))?"0":mins;
			}
			if (orderparams.hasField("takeawayMinAmount")) {
				String mins = orderparams.getFieldOrEmpty("takeawayMinAmount").toString();
				takeawayMinAmount = (TextUtils.isEmpty(mins))?"0":mins;
			}
			if (orderparams.hasField("takeaoutMinAmount")) {
				String mins = orderparams.getFieldOrEmpty("takeaoutMinAmount").toString();
				// Logs the raw takeout minimum to logcat under the tag devlog, before an empty
				// value is replaced by "0".
				Log.i("devlog", "setTakeaoutMinAmount-"+mins);
				takeoutMinAmount = (TextUtils.isEmpty(mins))?"0":mins;
			}
			
			if(orderparams.hasField("fetchFoodMode")){
				fetchFoodMode = orderparams.getFieldOrEmpty("fetchFoodMode").toString();
			}
			//此字段用于出品中心到店点餐使用 是否接入出品中心（0不接入 1接入）
			if(orderparams.hasField("needFetchTableOrder")){
				needFetchTableOrder = orderparams.getFieldOrEmpty("needFetchTableOrder").toString();
			}
			// 是否支持到店点餐（0不支持 1支持）
			if(orderparams.hasField("supportOrderAtShop")){
				supportOrderAtShop = orderparams.getFieldOrEmpty("supportOrderAtShop").toString();
			}
			if(orderparams.hasField("payBeforeCommit")){
				payBeforeCommit = orderparams.getFieldOrEmpty("payBeforeCommit").toString();
			}//是否到店支付（0不支持 1支持）
			if(orderparams.hasField("payMethodAtShop")){
				payMethodAtShop = orderparams.getFieldOrEmpty("payMethodAtShop").toString();
			}
			if(orderparams.hasField("supportCommitToSoftware")){
				supportCommitToSoftware = orderparams.getFieldOrEmpty("supportCommitToSoftware").toString();
			}
		}
	}

	public final String getReserveNotice() {
		return reserveNotice;
	}

	public final String getShopPromotionInfo() {
		return shopPromotionInfo;
	}

	/**
	 * Returns 0 when the shopPromotionType key never arrived, since the field has no explicit
	 * initial value.
	 */
	public final int getShopPromotionType() {
		return shopPromotionType;
	}

	/**
	 * No file descriptors are written, so the content flags are 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public final String getRevBeforeTimeMsg() {
		return revBeforeTimeMsg;
	}

	public final String getReserveTableInfo() {
		return reserveTableInfo;
	}

	public final String getTakeawayAmountDesc() {
		return takeawayAmountDesc;
	}

	public final String getTakeawayNotice() {
		return takeawayNotice;
	}

	public final String getTakeawayScopeDesc() {
		return takeawayScopeDesc;
	}

	public final String getTakeawayUiPeriods() {
		return takeawayUiPeriods;
	}

	public final String getTakeoutUiPeriods() {
		return takeoutUiPeriods;
	}

	public final String getSupportCommonReserveOrder() {
		return supportCommonReserveOrder;
	}

	public final String getSupportTakeOrder() {
		return supportTakeOrder;
	}

	public final String getSupportTakeaway() {
		return supportTakeaway;
	}

	public final String getSupportTakeout() {
		return supportTakeout;
	}

	public final String getSupportJusteat() {
		return supportJusteat;
	}

	public final String getCommonreserveOpenDates() {
		return commonreserveOpenDates;
	}

	public final String getJusteatOpenDates() {
		return justeatOpenDates;
	}

	public final String getJusteatPeriods() {
		return justeatPeriods;
	}

	public final String getTakeawayOpenDates() {
		return takeawayOpenDates;
	}

	public final String getTakeawayPeriods() {
		return takeawayPeriods;
	}

	public final String getTakeoutPeriods() {
		return takeoutPeriods;
	}

	public final String getTakeoutOpenDates() {
		return takeoutOpenDates;
	}

	public final String getTakeoutScopeDesc() {
		return takeoutScopeDesc;
	}

	public final String getTakeawayAdvanceTime() {
		return takeawayAdvanceTime;
	}

	public final String getTakeoutAdvanceTime() {
		return takeoutAdvanceTime;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(reserveNotice);
		out.writeString(shopPromotionInfo);
		out.writeInt(shopPromotionType);
		out.writeString(revBeforeTimeMsg);
		out.writeString(reserveTableInfo);
		out.writeDouble(revBeforeTime);
		out.writeString(takeawayAmountDesc);
		out.writeString(takeawayNotice);
		out.writeString(takeawayScopeDesc);
		out.writeString(takeawayUiPeriods);
		out.writeString(takeoutUiPeriods);
		out.writeString(supportCommonReserveOrder);
		out.writeString(supportReserveOrder);
		out.writeString(supportTakeOrder);
		out.writeString(supportTakeaway);
		out.writeString(supportTakeout);
		out.writeString(supportJusteat);
		out.writeString(commonreserveOpenDates);
		out.writeString(justeatOpenDates);
		out.writeString(justeatPeriods);
		out.writeString(takeawayOpenDates);
		out.writeString(takeawayPeriods);
		out.writeString(takeoutPeriods);
		out.writeString(takeoutOpenDates);
		out.writeString(takeoutScopeDesc);
		out.writeString(takeawayAdvanceTime);
		out.writeString(takeoutAdvanceTime);
		out.writeString(justeatAdvanceTime);
		out.writeString(commonreserveAdvanceTime);
		out.writeString(commonreserveMinAmount);
		out.writeString(justeatMinAmount);
		out.writeString(takeawayMinAmount);
		out.writeString(takeoutMinAmount);
		out.writeString(payMethodAtShop);
		out.writeString(payBeforeCommit);
		out.writeString(supportCommitToSoftware);
		out.writeString(fetchFoodMode);
		out.writeString(needFetchTableOrder);
		out.writeString(supportOrderAtShop);
		out.writeString(supportCrm);
		
		out.writeString(takeawayUITemp);
		out.writeString(takeoutUITemp);
		out.writeString(justeatUITemp);
		out.writeString(commonreserveUITemp);
		out.writeString(spotOrderUITemp);
	}

	/**
	 * Android looks up this static field by name when unparcelling; the instance is an
	 * OrderParamsDsCreator.
	 */
	public final static Parcelable.Creator<OrderParamsDs> CREATOR = new OrderParamsDsCreator();

	/**
	 * Package-private, so only code in this package can call it. It fills fields straight from the
	 * Parcel and bypasses applyParams, so unparcelling makes no AppSettings writes.
	 */
	OrderParamsDs(Parcel in) {
		reserveNotice = in.readString();
		shopPromotionInfo = in.readString();
		shopPromotionType = in.readInt();
		revBeforeTimeMsg = in.readString();
		reserveTableInfo = in.readString();
		revBeforeTime = in.readDouble();
		takeawayAmountDesc = in.readString();
		takeawayNotice = in.readString();
		takeawayScopeDesc = in.readString();
		takeawayUiPeriods = in.readString();
		takeoutUiPeriods = in.readString();
		supportCommonReserveOrder = in.readString();
		supportReserveOrder = in.readString();
		supportTakeOrder = in.readString();
		supportTakeaway = in.readString();
		supportTakeout = in.readString();
		supportJusteat = in.readString();
		commonreserveOpenDates = in.readString();
		justeatOpenDates = in.readString();
		justeatPeriods = in.readString();
		takeawayOpenDates = in.readString();
		takeawayPeriods = in.readString();
		takeoutPeriods = in.readString();
		takeoutOpenDates = in.readString();
		takeoutScopeDesc = in.readString();
		takeawayAdvanceTime = in.readString();
		takeoutAdvanceTime = in.readString();
		justeatAdvanceTime = in.readString();
		commonreserveAdvanceTime = in.readString();
		commonreserveMinAmount = in.readString();
		justeatMinAmount = in.readString();
		takeawayMinAmount = in.readString();
		takeoutMinAmount = in.readString();
		payMethodAtShop = in.readString();
		payBeforeCommit = in.readString();
		supportCommitToSoftware = in.readString();
		fetchFoodMode = in.readString();
		needFetchTableOrder = in.readString();
		supportOrderAtShop = in.readString();
		supportCrm = in.readString();
		
		takeawayUITemp = in.readString();
		takeoutUITemp = in.readString();
		justeatUITemp = in.readString();
		commonreserveUITemp = in.readString();
		spotOrderUITemp = in.readString();
	}
	
}
