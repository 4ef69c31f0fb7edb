/*
 * Holds one saved address of a user, including contact name, mobile, sex, Baidu coordinates and
 * usage data. It is filled from a server Record by updateFrom or through the setters. The object
 * can travel through an Android Parcel or through Java serialization. writeToParcel and the
 * private Parcel constructor copy all fifteen fields in one fixed order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;

import java.io.Serializable;

/**
 * 用户地址
 */
public class UserAddressInfo implements Parcelable, Serializable {
	/** 项目ID */
	private int itemId;

	/** 用户ID */
	private String userId;

	/** 地址 */
	private String address;

	/** 手机号码 */
	private String userMobile;

	/** 联系人姓名 */
	private String userName;

	/** 联系人性别 */
    private int userSex;

	/** 客户端IP */
	private String clientIp;

	/** 地址所在地址百度经度 */
	private String baiduLongitude;

	/** 地址所在地址百度纬度 */
	private String baiduLatitude;

	/** 订单数量 */
	private int orderCount;

	/** 最近使用时间 */
	private String lastUsingTime;

	/** 操作类型 */
	private int action;

    /** 城市标识 */
	private String cityId;

	/** 操作时间 */
	private String actionTime;

	/** 创建时间 */
	private String createTime;
	
	/**
	 * Leaves every field null or 0 for updateFrom or the setters to fill.
	 */
	public UserAddressInfo() {
	}

	/**
	 * Reached only through CREATOR. It reads the fields in exactly the order writeToParcel writes
	 * them.
	 */
	private UserAddressInfo(Parcel in) {
		this.itemId = in.readInt();
		this.userId = in.readString();
		this.address = in.readString();
		this.userMobile = in.readString();
		this.userName = in.readString();
		this.userSex = in.readInt();
		this.clientIp = in.readString();
		this.baiduLongitude = in.readString();
		this.baiduLatitude = in.readString();
		this.orderCount = in.readInt();
		this.lastUsingTime = in.readString();
		this.action = in.readInt();
		this.cityId = in.readString();
		this.actionTime = in.readString();
		this.createTime = in.readString();
	}

	public final String getAddress() {
		return address;
	}

	/**
	 * Copies each field whose key the record holds and leaves the others unchanged; a null record
	 * does nothing. The four int fields take the record value's getIntValue instead of parsing
	 * text. Several keys differ from field names: itemID, userID, clientIP, cityID and the
	 * mapLongitudeValueBaiDu and mapLatitudeValueBaiDu pair.
	 */
	public final void updateFrom(Record rec) {
		if (null != rec) {
			if (rec.hasField("itemID")) {
				this.itemId = rec.getFieldOrEmpty("itemID").getIntValue();
			}
			if (rec.hasField("userSex")) {
                userSex = rec.getFieldOrEmpty("userSex").getIntValue();
			}
			if (rec.hasField("orderCount")) {
				this.orderCount = rec.getFieldOrEmpty("orderCount").getIntValue();
			}
			if (rec.hasField("action")) {
				this.action = rec.getFieldOrEmpty("action").getIntValue();
			}
			if (rec.hasField("userID")) {
				this.userId = rec.getFieldOrEmpty("userID").toString();
			}
			if (rec.hasField("address")) {
				this.address = rec.getFieldOrEmpty("address").toString();
			}
			if (rec.hasField("userMobile")) {
				this.userMobile = rec.getFieldOrEmpty("userMobile").toString();
			}
			if (rec.hasField("userName")) {
				this.userName = rec.getFieldOrEmpty("userName").toString();
			}

			if (rec.hasField("clientIP")) {
				this.clientIp = rec.getFieldOrEmpty("clientIP").toString();
			}

			if (rec.hasField("mapLongitudeValueBaiDu")) {
				this.baiduLongitude = rec.getFieldOrEmpty("mapLongitudeValueBaiDu").toString();
			}
			if (rec.hasField("mapLatitudeValueBaiDu")) {
				this.baiduLatitude = rec.getFieldOrEmpty("mapLatitudeValueBaiDu").toString();
			}
			// The key read is "lastUseingTime", so a record that only has "lastUsingTime" leaves
			// the field unchanged.
			if (rec.hasField("lastUseingTime")) {
				this.lastUsingTime = rec.getFieldOrEmpty("lastUseingTime").toString();
			}
			if (rec.hasField("cityID")) {
				this.cityId = rec.getFieldOrEmpty("cityID").toString();
			}
			if (rec.hasField("actionTime")) {
				this.actionTime = rec.getFieldOrEmpty("actionTime").toString();
			}
			if (rec.hasField("createTime")) {
				this.createTime = rec.getFieldOrEmpty("createTime").toString();
			}
		}
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final int getItemId() {
		return itemId;
	}

	public final void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public final String getUserMobile() {
		return userMobile;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserName() {
		return userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public final int getUserSex() {
		return userSex;
	}

	/**
	 * Writes all fifteen fields. The order is the Parcel format and must match the private
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.itemId);
		dest.writeString(this.userId);
		dest.writeString(this.address);
		dest.writeString(this.userMobile);
		dest.writeString(this.userName);
		dest.writeInt(this.userSex);
		dest.writeString(this.clientIp);
		dest.writeString(this.baiduLongitude);
		dest.writeString(this.baiduLatitude);
		dest.writeInt(this.orderCount);
		dest.writeString(this.lastUsingTime);
		dest.writeInt(this.action);
		dest.writeString(this.cityId);
		dest.writeString(this.actionTime);
		dest.writeString(this.createTime);
	}

	/**
	 * Android uses this to rebuild addresses from a Parcel and to size arrays of them.
	 */
	public static final Parcelable.Creator<UserAddressInfo> CREATOR = new Parcelable.Creator<UserAddressInfo>() {
		public UserAddressInfo createFromParcel(Parcel source) {
			return new UserAddressInfo(source);
		}

		public UserAddressInfo[] newArray(int size) {
			return new UserAddressInfo[size];
		}
	};
}
