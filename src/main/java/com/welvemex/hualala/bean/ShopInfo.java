/*
 * Describes one shop: name, address, map coordinates, cuisine, rating, per-capita spend, opening
 * hours, status, service flags and optional order parameters, carried through a Parcel or Java
 * serialization. loadFromRecord fills the address, name, coordinates, ids and ordering flags from
 * a Record. loadFromMap fills the listing data (cuisine, area, rating, promotion, status) from a
 * string map. Address, shopName and the four coordinate strings appear in both sources, so the
 * later call wins wherever its source has the key. getFullAddress builds a single line of text
 * from orderParams.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.io.Serializable;
import java.util.Map;

public class ShopInfo implements Parcelable, Serializable {

	private String promotionTag;
	private String shopPromotion;
	private String serviceFeatures;
	private String groupId; // 群ID
	private String shopName;
	private double totalValue; // 星级
	private int pccl; // 人均消费
	private int areaId; // 行政区ID
	private String mapLongitudeValueBaiDu; // 地图百度经度
	private String mapLatitudeValueBaiDu; // 地图百度纬度
	private String areaName;
	private String cuisineName1;
	private int cuisineId2;
	private int cuisineId1;
	private String cuisineName2;
	private String address;
	private String tel;
	private String openingHours;
	private int cityShopCount;
	private String menuVersionNo;
	private String mapLatitudeValue;
	private String mapLongitudeValue;
	private String orderCountRecent;
	private int status; // 营业状态
	private String supportJustEat;// Y或者N 是否对接just eat
	private String justEatRemark;// just eat 套餐标签
	private String imagePath;// 商家图片
	private String shopId;// 商家ID
	private String tableName;
	private String posName;
	private String empCode;
	private String operationMode; // 菜式进入模式
	private String supportCommonReserveOrder;
	private String supportOrderAtShop;
	private String supportPayAtShop;
	private String justeatUiPeriods;
	/**
	 * May stay null, since only setOrderParams and the Parcel constructor set it; getFullAddress
	 * returns null while it is null.
	 */
	private OrderParamsDs orderParams;
	
	

	public void setOrderParams(OrderParamsDs orderParams) {
		this.orderParams = orderParams;
	}

	public ShopInfo() {
	}

	/**
	 * Values are copied as strings and only when the record has the field, so absent fields keep
	 * their current value; nothing here is parsed as a number. A null record changes nothing.
	 */
	public void loadFromRecord(Record record) {
		if (record != null) {
			if (record.hasField("address")) {
				address = record.getFieldOrEmpty("address").toString();
			}
			if (record.hasField("shopName")) {
				shopName = record.getFieldOrEmpty("shopName").toString();
			}
			if (record.hasField("mapLatitudeValueBaiDu")) {
				mapLatitudeValueBaiDu = record.getFieldOrEmpty("mapLatitudeValueBaiDu").toString();
			}
			if (record.hasField("mapLongitudeValueBaiDu")) {
				mapLongitudeValueBaiDu = record.getFieldOrEmpty("mapLongitudeValueBaiDu").toString();
			}
			if (record.hasField("mapLatitudeValue")) {
				mapLatitudeValue = record.getFieldOrEmpty("mapLatitudeValue").toString();
			}
			if (record.hasField("mapLongitudeValue")) {
				mapLongitudeValue = record.getFieldOrEmpty("mapLongitudeValue").toString();
			}
			if (record.hasField("shopID")) {
				shopId = record.getFieldOrEmpty("shopID").toString();
			}
			if (record.hasField("tableName")) {
				tableName = record.getFieldOrEmpty("tableName").toString();
			}
			if (record.hasField("posName")) {
				posName = record.getFieldOrEmpty("posName").toString();
			}
			if (record.hasField("empCode")) {
				empCode = record.getFieldOrEmpty("empCode").toString();
			}
			if (record.hasField("operationMode")) {
				operationMode = record.getFieldOrEmpty("operationMode").toString();
			}
			if (record.hasField("supportCommonReserveOrder")) {
				supportCommonReserveOrder = record.getFieldOrEmpty("supportCommonReserveOrder").toString();
			}
			if (record.hasField("supportOrderAtShop")) {
				supportOrderAtShop = record.getFieldOrEmpty("supportOrderAtShop").toString();
			}
			if (record.hasField("supportPayAtShop")) {
				supportPayAtShop = record.getFieldOrEmpty("supportPayAtShop").toString();
			}
		}
	}

	public void setSupportJustEat(String supportJustEat){
		this.supportJustEat = supportJustEat;
	}
	public void loadFromMap(Map<String, String> map) {
		if (map != null) {
			if (map.containsKey("justeatUiPeriods")) {
				justeatUiPeriods = map.get("justeatUiPeriods");
			}
			if (map.containsKey("cuisineID2")) {
				cuisineId2 = NumberUtils.toInt(map.get("cuisineID2"));
			}
			if (map.containsKey("cuisineID1")) {
				cuisineId1 = NumberUtils.toInt(map.get("cuisineID1"));
			}
			if (map.containsKey("tel")) {
				tel = map.get("tel");
			}
			if (map.containsKey("shopPromotion")) {
				shopPromotion = map.get("shopPromotion");
			}
			if (map.containsKey("groupID")) {
				groupId = map.get("groupID");
			}
			if (map.containsKey("promotionTag")) {
				promotionTag = map.get("promotionTag");
			}
			if (map.containsKey("areaID")) {
				areaId = NumberUtils.toInt(map.get("areaID"));
			}
			if (map.containsKey("openingHours")) {
				openingHours = map.get("openingHours");
			}
			if (map.containsKey("serviceFeatures")) {
				serviceFeatures = map.get("serviceFeatures");
			}
			if (map.containsKey("menuVersionNo")) {
				menuVersionNo = map.get("menuVersionNo");
			}
			if (map.containsKey("mapLatitudeValueBaiDu")) {
				mapLatitudeValueBaiDu = map.get("mapLatitudeValueBaiDu");
			}
			if (map.containsKey("cityShopCount")) {
				cityShopCount = NumberUtils.toInt(map.get("cityShopCount"));
			}
			if (map.containsKey("totalValue")) {
				totalValue = NumberUtils.toDouble(map.get("totalValue"));
			}
			if (map.containsKey("cuisineName2")) {
				cuisineName2 = map.get("cuisineName2");
			}
			if (map.containsKey("cuisineName1")) {
				cuisineName1 = map.get("cuisineName1");
			}
			if (map.containsKey("PCCL")) {
				pccl = NumberUtils.toInt(map.get("PCCL"));
			}
			if (map.containsKey("areaName")) {
				areaName = map.get("areaName");
			}
			if (map.containsKey("address")) {
				address = map.get("address");
			}
			if (map.containsKey("shopName")) {
				shopName = map.get("shopName");
			}
			if (map.containsKey("mapLongitudeValueBaiDu")) {
				mapLongitudeValueBaiDu = map.get("mapLongitudeValueBaiDu");
			}

			if (map.containsKey("mapLatitudeValue")) {
				mapLatitudeValue = map.get("mapLatitudeValue");
			}
			if (map.containsKey("mapLongitudeValue")) {
				mapLongitudeValue = map.get("mapLongitudeValue");
			}
			if (map.containsKey("orderCountRecent")) {
				orderCountRecent = map.get("orderCountRecent");
			}
			if (map.containsKey("status")) {
				status = NumberUtils.toInt(map.get("status"));
			}
			if (map.containsKey("supportJustEat")) {
				supportJustEat = map.get("supportJustEat");
			}
			if (map.containsKey("justEatRemark")) {
				justEatRemark = map.get("justEatRemark");
			}
			if (map.containsKey("imagePath")) {
				imagePath = map.get("imagePath");
			}
		}
	}

	public static final Parcelable.Creator<ShopInfo> CREATOR = new ShopInfoCreator();

	/**
	 * Reads in the exact order and type that writeToParcel writes: strings, then the double
	 * totalValue, then ints, mixed along the sequence. Reading one value with the wrong type or in
	 * the wrong place misreads every value after it.
	 */
	ShopInfo(Parcel parcel) {
		promotionTag = parcel.readString();
		shopPromotion = parcel.readString();
		serviceFeatures = parcel.readString();
		groupId = parcel.readString();
		shopName = parcel.readString();
		totalValue = parcel.readDouble();
		pccl = parcel.readInt();
		areaId = parcel.readInt();
		mapLongitudeValueBaiDu = parcel.readString();
		mapLatitudeValueBaiDu = parcel.readString();
		areaName = parcel.readString();
		cuisineName1 = parcel.readString();
		cuisineId2 = parcel.readInt();
		cuisineId1 = parcel.readInt();
		cuisineName2 = parcel.readString();
		address = parcel.readString();
		tel = parcel.readString();
		openingHours = parcel.readString();
		cityShopCount = parcel.readInt();
		menuVersionNo = parcel.readString();
		mapLatitudeValue = parcel.readString();
		mapLongitudeValue = parcel.readString();
		orderCountRecent = parcel.readString();
		status = parcel.readInt();
		supportJustEat = parcel.readString();
		justEatRemark = parcel.readString();
		imagePath = parcel.readString();
		shopId = parcel.readString();
		tableName = parcel.readString();
		posName = parcel.readString();
		empCode = parcel.readString();
		operationMode = parcel.readString();
		supportCommonReserveOrder = parcel.readString();
		supportOrderAtShop = parcel.readString();
		supportPayAtShop = parcel.readString();
		justeatUiPeriods = parcel.readString();
		// orderParams is read last with the OrderParamsDs class loader so the nested object can be
		// created. A null written by writeParcelable comes back as null and leaves the field null.
		Parcelable p = parcel.readParcelable(OrderParamsDs.class.getClassLoader());
		if (p != null) {
			orderParams = (OrderParamsDs) p;
		}
	}

	public double getTotalValue() {
		return totalValue;
	}

	public int getPccl() {
		return pccl;
	}

	public String getCuisineName1() {
		return cuisineName1;
	}

	public String getCuisineName2() {
		return cuisineName2;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	public int getCityShopCount() {
		return cityShopCount;
	}

	public String getMenuVersionNo() {
		return menuVersionNo;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getMapLongitudeValueBaiDu() {
		return mapLongitudeValueBaiDu;
	}

	public String getMapLatitudeValueBaiDu() {
		return mapLatitudeValueBaiDu;
	}

	public String getOrderCountRecent() {
		return orderCountRecent;
	}

	public int getStatus() {
		return status;
	}

	public String getSupportJustEat() {
		return supportJustEat;
	}

	public String getJustEatRemark() {
		return justEatRemark;
	}

	public OrderParamsDs getOrderParams() {
		return orderParams;
	}

	/**
	 * 拼接地址
	 */
	public String getFullAddress() {
		// Example: revBeforeTimeMsg "Before 18:00" and reserveTableInfo "Hall\nTable 3" give
		// "Before 18:00,HallTable 3".
		String fullAddress = null;
		if (orderParams == null) {
			// nothing
		} else {
			String bf = orderParams.getRevBeforeTimeMsg();
			// A null or empty prefix gives just the table info, with no leading comma.
			if (TextUtils.isEmpty(bf)) {
				// Only line-feed characters are removed; every other character is kept.
				fullAddress = orderParams.getReserveTableInfo().replaceAll("\n", "");
			} else {
				fullAddress = (bf + "," + orderParams.getReserveTableInfo()).replaceAll("\n", "");
			}
		}
		return fullAddress;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(promotionTag);
		dest.writeString(shopPromotion);
		dest.writeString(serviceFeatures);
		dest.writeString(groupId);
		dest.writeString(shopName);
		dest.writeDouble(totalValue);
		dest.writeInt(pccl);
		dest.writeInt(areaId);
		dest.writeString(mapLongitudeValueBaiDu);
		dest.writeString(mapLatitudeValueBaiDu);
		dest.writeString(areaName);
		dest.writeString(cuisineName1);
		dest.writeInt(cuisineId2);
		dest.writeInt(cuisineId1);
		dest.writeString(cuisineName2);
		dest.writeString(address);
		dest.writeString(tel);
		dest.writeString(openingHours);
		dest.writeInt(cityShopCount);
		dest.writeString(menuVersionNo);
		dest.writeString(mapLatitudeValue);
		dest.writeString(mapLongitudeValue);
		dest.writeString(orderCountRecent);
		dest.writeInt(status);
		dest.writeString(supportJustEat);
		dest.writeString(justEatRemark);
		dest.writeString(imagePath);
		dest.writeString(shopId);
		dest.writeString(tableName);
		dest.writeString(posName);
		dest.writeString(empCode);
		dest.writeString(operationMode);
		dest.writeString(supportCommonReserveOrder);
		dest.writeString(supportOrderAtShop);
		dest.writeString(supportPayAtShop);
		dest.writeString(justeatUiPeriods);
		// writeParcelable writes a null marker when orderParams is null, so the Parcel constructor
		// can still read this last slot.
		dest.writeParcelable(orderParams, flags);
	}

	public String getShopName() {
		return shopName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getJusteatUiPeriods() {
		return justeatUiPeriods;
	}
}
