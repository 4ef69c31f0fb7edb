/*
 * Holds one shop from a search result and carries it between three forms. updateFrom copies fields
 * out of a server Record, mapping that record's key names onto fields and stripping the "$[" and
 * "]$" markers from the text fields. toJson and fromJson write and read a smaller JSON form with
 * their own key names. writeToParcel and the Parcel constructor move all 26 fields through an
 * Android Parcel in one fixed order. The forms do not line up: fromJson cannot read a server
 * record's keys, and the JSON form leaves out the Google coordinates, distance and address.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索店铺详情
 */
public class ShopSearchItemInfo implements Parcelable {
	private String shopId;// 店铺ID
	private String shopName;// 店铺名称
	private double totalValue;// 综合评分
	private int pccl;// 人均消费
	private int areaId;// 区域ID
	private String areaName;// 区域名称
	private String cuisineName1;// 菜系1名称
	private String cuisineName2;// 菜系2名称
	private int cuisineId1;// 菜系1Id
	private String baiduLongitude;// 百度经度
	private String baiduLatitude;// 百度纬度
	/**
	 * Like googleLatitude, distance and address, this is set only by updateFrom or the Parcel
	 * constructor; toJson omits it, so an item rebuilt by fromJson has null here.
	 */
	private String googleLongitude;// 谷歌经度
	private String googleLatitude;// 谷歌纬度
	private String orderCountRecent;// 最近线上订单量
	private String shopStatus;// 店铺状态
	private String promotionInfo;// 优惠信息
	private String pointRatio;// 积分率
	private String distance;// 距离
	private String address;// 地址
	private String takeawayNotes;// 外卖提示
	private String supportJusteat;// 是否支持Justeat
	private String supportTakeaway;// 是否支持外卖
	private String supportTakeout;// 是否支持外带
	private String supportCommonReserveOrder;// 是否支持预订订单
	/** 是否支持CRM */
	private String supportCrm;
	private String imagePath;// 店铺图片

	/**
	 * When the name came through updateFrom, the "$[" and "]$" markers are already gone; names
	 * from fromJson or a Parcel are returned exactly as they were stored.
	 */
	public final String getShopName() {
		return shopName;
	}

	/**
	 * Rebuilds an item from the form written by toJson. A missing string key leaves that field null;
	 * getInt and getDouble throw JSONException when a key is missing or has the wrong type. The exception is only printed and
	 * the partly filled object is still returned, so fields after the failing key keep null or 0.
	 */
	public static ShopSearchItemInfo fromJson(JSONObject json_) {
		ShopSearchItemInfo s = new ShopSearchItemInfo();
		try {
			// optString with a null fallback gives null for an absent key. This matches toJson,
			// because JSONObject.put with a null value removes the key, so a null field comes back
			// as null after a round trip.
			s.shopId = json_.optString("shopId", null);
			s.shopName = json_.optString("shopName", null);
			s.totalValue = json_.getDouble("totalValue");
			// These are the toJson key names ("PCCL", "areaID", "cuisineID1"), not the record keys
			// such as "PCC_L" or "cuisineID_1", so a raw server record passed here fails at the
			// first number.
			s.pccl = json_.getInt("PCCL");
			s.areaId = json_.getInt("areaID");
			s.areaName = json_.optString("areaName", null);
			s.cuisineName1 = json_.optString("cuisineName1", null);
			s.cuisineName2 = json_.optString("cuisineName2", null);
			s.cuisineId1 = json_.getInt("cuisineID1");
			s.baiduLatitude = json_.optString("baiduLatitude", null);
			s.baiduLongitude = json_.optString("baiduLongitude", null);
			s.orderCountRecent = json_.optString("orderCountRecent", null);
			s.shopStatus = json_.optString("shopStatus", null);
			s.promotionInfo = json_.optString("promotionInfo", null);
			s.pointRatio = json_.optString("pointRatio", null);
			s.takeawayNotes = json_.optString("takeawayNotes", null);
			s.supportJusteat = json_.optString("supportJusteat", null);
			s.supportTakeaway = json_.optString("supportTakeaway", null);
			s.supportTakeout = json_.optString("supportTakeout", null);
			s.supportCrm = json_.optString("supportCrm", null);
			s.supportCommonReserveOrder = json_.optString("supportCommonReserveOrder", null);
			s.imagePath = json_.optString("imagePath", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Copies each field whose key the record has, and fields whose key is absent keep their
	 * current value, except the two cuisine names, which are reset to "". A null record changes
	 * nothing. Numeric text is converted through NumberUtils, and shopStatus is read from the key
	 * "status".
	 */
	public final void updateFrom(Record rec) {
		if (null != rec) {
			if (rec.hasField("shopID")) {
				this.shopId = rec.getFieldOrEmpty("shopID").toString();
			}
			if (rec.hasField("shopName")) {
				// Removes every "$[" and every "]$" wherever they appear, so "$[Tea]$ House"
				// becomes "Tea House"; areaName, both cuisine names and address are stripped the
				// same way.
				this.shopName = rec.getFieldOrEmpty("shopName").toString().replace("$[", "").replace("]$", "");
			}

			if (rec.hasField("totalValue")) {
				this.totalValue = NumberUtils.parseDouble(rec.getFieldOrEmpty("totalValue").toString());
			}

			if (rec.hasField("PCC_L")) {
				this.pccl = NumberUtils.parseInt(rec.getFieldOrEmpty("PCC_L").toString());
			}
			// Checked after "PCC_L", so when a record carries both keys the "PCCL" value is the
			// one kept.
			if (rec.hasField("PCCL")) {
				this.pccl = NumberUtils.parseInt(rec.getFieldOrEmpty("PCCL").toString());
			}

			if (rec.hasField("areaID")) {
				this.areaId = NumberUtils.parseInt(rec.getFieldOrEmpty("areaID").toString());
			}
			if (rec.hasField("areaName")) {
				this.areaName = rec.getFieldOrEmpty("areaName").toString().replace("$[", "").replace("]$", "");
			}

			if (rec.hasField("cuisineName_1")) {
				this.cuisineName1 = rec.getFieldOrEmpty("cuisineName_1").toString().replace("$[", "").replace("]$", "");
			} else {
				// Unlike the other text fields, a missing cuisine name is cleared to "" instead of
				// keeping an earlier value, so calling updateFrom a second time can empty it.
				this.cuisineName1 = "";
			}
			if (rec.hasField("cuisineName_2")) {
				this.cuisineName2 = rec.getFieldOrEmpty("cuisineName_2").toString().replace("$[", "").replace("]$", "");
			} else {
				this.cuisineName2 = "";
			}

			if (rec.hasField("cuisineID_1")) {
				this.cuisineId1 = NumberUtils.parseInt(rec.getFieldOrEmpty("cuisineID_1").toString());
			}
			// The record's Baidu coordinates arrive under the mapLatitudeValueBaiDu and
			// mapLongitudeValueBaiDu keys and are stored as text without parsing.
			if (rec.hasField("mapLatitudeValueBaiDu")) {
				this.baiduLatitude = rec.getFieldOrEmpty("mapLatitudeValueBaiDu").toString();
			}
			if (rec.hasField("mapLongitudeValueBaiDu")) {
				this.baiduLongitude = rec.getFieldOrEmpty("mapLongitudeValueBaiDu").toString();
			}
			if (rec.hasField("googleLatitude")) {
				this.googleLatitude = rec.getFieldOrEmpty("googleLatitude").toString();
			}
			if (rec.hasField("googleLongitude")) {
				this.googleLongitude = rec.getFieldOrEmpty("googleLongitude").toString();
			}
			if (rec.hasField("orderCountRecent")) {
				this.orderCountRecent = rec.getFieldOrEmpty("orderCountRecent").toString();
			}
			if (rec.hasField("status")) {
				this.shopStatus = rec.getFieldOrEmpty("status").toString();
			}
			if (rec.hasField("promotionInfo")) {
				this.promotionInfo = rec.getFieldOrEmpty("promotionInfo").toString();
			}
			if (rec.hasField("pointRatio")) {
				this.pointRatio = rec.getFieldOrEmpty("pointRatio").toString();
			}
			if (rec.hasField("distance")) {
				this.distance = rec.getFieldOrEmpty("distance").toString();
			}

			// Read after "distance", so "_distance" overrides it when a record carries both.
			if (rec.hasField("_distance")) {
				this.distance = rec.getFieldOrEmpty("_distance").toString();
			}

			if (rec.hasField("address")) {
				this.address = rec.getFieldOrEmpty("address").toString().replace("$[", "").replace("]$", "");
			}

			if (rec.hasField("takeawayNotes")) {
				this.takeawayNotes = rec.getFieldOrEmpty("takeawayNotes").toString();
			}

			if (rec.hasField("supportJusteat")) {
				this.supportJusteat = rec.getFieldOrEmpty("supportJusteat").toString();
			}

			if (rec.hasField("supportTakeaway")) {
				this.supportTakeaway = rec.getFieldOrEmpty("supportTakeaway").toString();
			}

			if (rec.hasField("supportTakeout")) {
				this.supportTakeout = rec.getFieldOrEmpty("supportTakeout").toString();
			}

			if (rec.hasField("supportCommonReserveOrder")) {
				this.supportCommonReserveOrder = rec.getFieldOrEmpty("supportCommonReserveOrder").toString();
			}

			if (rec.hasField("supportCrm")) {
				this.supportCrm = rec.getFieldOrEmpty("supportCrm").toString();
			}

			if (rec.hasField("imagePath")) {
				this.imagePath = rec.getFieldOrEmpty("imagePath").toString();
			}
		}
	}

	public final double getTotalValue() {
		return totalValue;
	}

	public final int getPccl() {
		return pccl;
	}

	public final String getAreaName() {
		return areaName;
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public final String getCuisineName1() {
		return cuisineName1;
	}

	public final String getCuisineName2() {
		return cuisineName2;
	}

	public final String getBaiduLongitude() {
		return baiduLongitude;
	}

	public final String getBaiduLatitude() {
		return baiduLatitude;
	}

	public final String getPromotionInfo() {
		return promotionInfo;
	}

	public final String getOrderCountRecent() {
		return orderCountRecent;
	}

	public final String getShopStatus() {
		return shopStatus;
	}

	public final String getShopId() {
		return shopId;
	}

	public final String getDistance() {
		return distance;
	}

	public final String getTakeawayNotes() {
		return takeawayNotes;
	}

	public final String getSupportJusteat() {
		return supportJusteat;
	}

	public final String getSupportTakeaway() {
		return supportTakeaway;
	}

	public final String getSupportTakeout() {
		return supportTakeout;
	}

	public final String getSupportCrm() {
		return supportCrm;
	}

	/**
	 * Writes exactly the keys fromJson reads, so the two stay paired. JSONObject.put throws
	 * JSONException for a NaN or infinite totalValue. A null string field simply leaves its key
	 * out.
	 */
	public final JSONObject toJson() throws JSONException {
		JSONObject j = new JSONObject();
		j.put("shopId", shopId);
		j.put("shopName", shopName);
		j.put("totalValue", totalValue);
		j.put("PCCL", pccl);
		j.put("areaID", areaId);
		j.put("areaName", areaName);
		j.put("cuisineName1", cuisineName1);
		j.put("cuisineName2", cuisineName2);
		j.put("cuisineID1", cuisineId1);
		j.put("baiduLatitude", baiduLatitude);
		j.put("baiduLongitude", baiduLongitude);
		j.put("orderCountRecent", orderCountRecent);
		j.put("shopStatus", shopStatus);
		j.put("promotionInfo", promotionInfo);
		j.put("pointRatio", pointRatio);
		j.put("takeawayNotes", takeawayNotes);
		j.put("supportJusteat", supportJusteat);
		j.put("supportTakeaway", supportTakeaway);
		j.put("supportTakeout", supportTakeout);
		j.put("supportCrm", supportCrm);
		j.put("supportCommonReserveOrder", supportCommonReserveOrder);
		j.put("imagePath", imagePath);

		return j;
	}

	public final String getImagePath() {
		return imagePath;
	}

	/**
	 * Android calls this to rebuild items from a Parcel; createFromParcel goes through the
	 * package-private constructor below.
	 */
	public static final Parcelable.Creator<ShopSearchItemInfo> CREATOR = new Parcelable.Creator<ShopSearchItemInfo>() {

		public ShopSearchItemInfo createFromParcel(Parcel source) {
			return new ShopSearchItemInfo(source);
		}

		public ShopSearchItemInfo[] newArray(int size) {
			return new ShopSearchItemInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the Parcel format: the constructor reads these 26 values back in the
		// same order, so adding or moving a field means changing both places.
		dest.writeString(this.shopId);
		dest.writeString(this.shopName);
		dest.writeDouble(this.totalValue);
		dest.writeInt(this.pccl);
		dest.writeInt(this.areaId);
		dest.writeString(this.areaName);
		dest.writeString(this.cuisineName1);
		dest.writeString(this.cuisineName2);
		dest.writeInt(this.cuisineId1);
		dest.writeString(this.baiduLongitude);
		dest.writeString(this.baiduLatitude);
		dest.writeString(this.googleLongitude);
		dest.writeString(this.googleLatitude);
		dest.writeString(this.orderCountRecent);
		dest.writeString(this.shopStatus);
		dest.writeString(this.promotionInfo);
		dest.writeString(this.pointRatio);
		dest.writeString(this.distance);
		dest.writeString(this.address);
		dest.writeString(this.takeawayNotes);
		dest.writeString(this.supportJusteat);
		dest.writeString(this.supportTakeaway);
		dest.writeString(this.supportTakeout);
		dest.writeString(this.supportCommonReserveOrder);
		dest.writeString(this.supportCrm);
		dest.writeString(this.imagePath);
	}

	/**
	 * Leaves every field null or 0 until updateFrom or fromJson fills it.
	 */
	public ShopSearchItemInfo() {
	}

	/**
	 * Reads in exactly writeToParcel's order. A single mismatch would shift every later value into
	 * the wrong field or mix ints, doubles and strings.
	 */
	ShopSearchItemInfo(Parcel in) {
		this.shopId = in.readString();
		this.shopName = in.readString();
		this.totalValue = in.readDouble();
		this.pccl = in.readInt();
		this.areaId = in.readInt();
		this.areaName = in.readString();
		this.cuisineName1 = in.readString();
		this.cuisineName2 = in.readString();
		this.cuisineId1 = in.readInt();
		this.baiduLongitude = in.readString();
		this.baiduLatitude = in.readString();
		this.googleLongitude = in.readString();
		this.googleLatitude = in.readString();
		this.orderCountRecent = in.readString();
		this.shopStatus = in.readString();
		this.promotionInfo = in.readString();
		this.pointRatio = in.readString();
		this.distance = in.readString();
		this.address = in.readString();
		this.takeawayNotes = in.readString();
		this.supportJusteat = in.readString();
		this.supportTakeaway = in.readString();
		this.supportTakeout = in.readString();
		this.supportCommonReserveOrder = in.readString();
		this.supportCrm = in.readString();
		this.imagePath = in.readString();
	}
}
