/*
 * Holds the fields of a QR-order message (channel, shop, table, user, message id, subject, type
 * and reply data), fills them from a string map and passes them through a Parcel. loadFromMap
 * copies only the keys that are present, so a field whose key is absent keeps its earlier value.
 * The Parcel constructor and writeToParcel must list the same fields in the same order. The table
 * code and coordinates are transient, so they are left out of both the Parcel layout and Java
 * serialization.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class QROrderParamsDs implements Parcelable, Serializable {

	private String channelName;
	private String endSendTime;
	private String groupId;
	private String shopId;
	private String isNeedReply;// 是否需要回复
	private String msgData;// 消息内容
	private String msgId;
	private String msgSubject;
	private String msgType;
	private String msgTypeName;
	private String orderKeyChannel;
	private String replyData;
	private String shopName;
	private String tableName;
	private String userId;

	public String getMsgId() {
		return msgId;
	}

	// 桌台校验码与下单位置，只在确认订单页使用，不随订单传递
	private transient String code;
	private transient String longitude;
	private transient String latitude;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public QROrderParamsDs() {
	}

	/**
	 * Map keys end in an upper-case "ID" (groupID, msgID, shopID, userID) while the fields are
	 * camel case, so a key spelled "msgId" is not picked up. A null map leaves the object
	 * unchanged. Each present key overwrites only its own field: a map holding just msgID "42"
	 * sets msgId to "42" and nothing else.
	 */
	public void loadFromMap(Map<String, String> map) {
		if (map != null) {
			if (map.containsKey("channelName")) {
				channelName = map.get("channelName").toString();
			}
			if (map.containsKey("endSendTime")) {
				endSendTime = map.get("endSendTime").toString();
			}
			if (map.containsKey("groupID")) {
				groupId = map.get("groupID").toString();
			}
			if (map.containsKey("isNeedReply")) {
				isNeedReply = map.get("isNeedReply").toString();
			}
			if (map.containsKey("msgData")) {
				msgData = map.get("msgData").toString();
			}
			if (map.containsKey("msgID")) {
				msgId = map.get("msgID").toString();
			}
			if (map.containsKey("msgSubject")) {
				msgSubject = map.get("msgSubject").toString();
			}
			if (map.containsKey("msgType")) {
				msgType = map.get("msgType").toString();
			}
			if (map.containsKey("msgTypeName")) {
				msgTypeName = map.get("msgTypeName").toString();
			}
			if (map.containsKey("orderKeyChannel")) {
				orderKeyChannel = map.get("orderKeyChannel").toString();
			}
			if (map.containsKey("replyData")) {
				replyData = map.get("replyData").toString();
			}
			if (map.containsKey("shopID")) {
				shopId = map.get("shopID").toString();
			}
			if (map.containsKey("shopName")) {
				shopName = map.get("shopName").toString();
			}
			if (map.containsKey("tableName")) {
				tableName = map.get("tableName").toString();
			}
			if (map.containsKey("userID")) {
				userId = map.get("userID").toString();
			}
		}
	}

	/**
	 * Android finds this static field by name when it rebuilds an instance from a Parcel.
	 */
	public static final Parcelable.Creator<QROrderParamsDs> CREATOR = new QROrderParamsDsCreator();

	/**
	 * Reads sixteen strings in the exact order writeToParcel writes them, with shopId at both the
	 * fourth and the thirteenth position; the second read sets it again to the value written
	 * there. A Parcel is read by position, so adding or moving a field here without the same
	 * change in writeToParcel shifts every later value.
	 */
	public QROrderParamsDs(Parcel parcel) {
		channelName = parcel.readString();
		endSendTime = parcel.readString();
		groupId = parcel.readString();
		shopId = parcel.readString();
		isNeedReply = parcel.readString();
		msgData = parcel.readString();
		msgId = parcel.readString();
		msgSubject = parcel.readString();
		msgType = parcel.readString();
		msgTypeName = parcel.readString();
		orderKeyChannel = parcel.readString();
		replyData = parcel.readString();
		shopId = parcel.readString();
		shopName = parcel.readString();
		tableName = parcel.readString();
		userId = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channelName);
		dest.writeString(endSendTime);
		dest.writeString(groupId);
		dest.writeString(shopId);
		dest.writeString(isNeedReply);
		dest.writeString(msgData);
		dest.writeString(msgId);
		dest.writeString(msgSubject);
		dest.writeString(msgType);
		dest.writeString(msgTypeName);
		dest.writeString(orderKeyChannel);
		dest.writeString(replyData);
		dest.writeString(shopId);
		dest.writeString(shopName);
		dest.writeString(tableName);
		dest.writeString(userId);
	}

}
