/*
 * Holds the data carried by a QR code: code identifiers and check values, the shop, ordering and
 * payment switches, and ten scan-to-order flags including member card details. applyParams copies
 * whichever keys the Record contains and routes the ten flags through a key list and setFlag.
 * extra is set only through setExtra, and status can also be set directly. The object moves
 * between components as a Parcelable, written as nineteen plain fields followed by the ten flags
 * and read back in the same order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;

public class QRCodeDs implements Parcelable {

	/**
	 * Android looks up this static field by name when unparcelling; the instance is a
	 * QRCodeDsCreator.
	 */
	public final static Parcelable.Creator<QRCodeDs> CREATOR = new QRCodeDsCreator();

	/**
	 * These fields are null until applyParams or the Parcel constructor sets them. Several share
	 * names with OrderParamsDs switches, but the two objects are filled separately.
	 */
	private String qrCodeId, qrType, checkCode, shopId, shopName, typeKeyValue,
			supportCommitToSoftware, payBeforeCommit, supportCrm,
			needFetchTableOrder, supportOrderAtShop, supportCommonReserveOrder,
			promotionDesc;
	private String fetchFoodMode,groupId,tbsign,extra ,payMethodAtShop,supportPayAtShop;
	/* 扫码点菜的开关与会员信息 */
	private String payMode = "", isExpShop = "", canExpOrder = "", canPay = "", menuFlag = "",
			serviceType = "", directPayFlag = "", memberFlag = "", cardKey = "", status = "";
	public QRCodeDs() {

	}
	public final String getPromotionDesc() {
    	return promotionDesc;
	}
	/**
	 * Record keys do not always match field names: groupID, QRCodeID, QRType and shopID feed
	 * groupId, qrCodeId, qrType and shopId. A null record is ignored, and missing keys keep the
	 * current values.
	 */
	public final void applyParams(Record qrcodeParams) {
		if (qrcodeParams != null) {
			
			if(qrcodeParams.hasField("promotionDesc")){
				promotionDesc = qrcodeParams.getFieldOrEmpty("promotionDesc").toString();
			}
			
			if(qrcodeParams.hasField("groupID")){
				groupId = qrcodeParams.getFieldOrEmpty("groupID").toString();
			}
			
			if (qrcodeParams.hasField("supportCrm")) {
				supportCrm = qrcodeParams.getFieldOrEmpty("supportCrm")
						.toString();
			}

			if (qrcodeParams.hasField("QRCodeID")) {
				qrCodeId = qrcodeParams.getFieldOrEmpty("QRCodeID").toString();
			}

			if (qrcodeParams.hasField("QRType")) {
				qrType = qrcodeParams.getFieldOrEmpty("QRType").toString();
			}

			if (qrcodeParams.hasField("checkCode")) {
				checkCode = qrcodeParams.getFieldOrEmpty("checkCode")
						.toString();
			}
			
			if (qrcodeParams.hasField("tbsign")) {
				tbsign = qrcodeParams.getFieldOrEmpty("tbsign")
						.toString();
			}

			if (qrcodeParams.hasField("shopID")) {
				shopId = qrcodeParams.getFieldOrEmpty("shopID").toString();
			}

			if (qrcodeParams.hasField("shopName")) {
				shopName = qrcodeParams.getFieldOrEmpty("shopName").toString();
			}

			if (qrcodeParams.hasField("typeKeyValue")) {
				typeKeyValue = qrcodeParams.getFieldOrEmpty("typeKeyValue")
						.toString();
			}

			/* 出品中心间字段 */
			if (qrcodeParams.hasField("fetchFoodMode")) {
				fetchFoodMode = qrcodeParams.getFieldOrEmpty("fetchFoodMode")
						.toString();
			}
			/* 出品中心间字段 */
			if (qrcodeParams.hasField("needFetchTableOrder")) {
				needFetchTableOrder = qrcodeParams.getFieldOrEmpty(
						"needFetchTableOrder").toString();
			}
			/* 出品中心间字段 */
			if (qrcodeParams.hasField("payBeforeCommit")) { 
				payBeforeCommit = qrcodeParams.getFieldOrEmpty("payBeforeCommit").toString();
			}
			
			if (qrcodeParams.hasField("payMethodAtShop")) {
				payMethodAtShop = qrcodeParams.getFieldOrEmpty("payMethodAtShop").toString();
			}
			/* 酒水订单是否在软件一体机提交 0 表示手机提交  1表示 在软件提交 */
			if (qrcodeParams.hasField("supportCommitToSoftware")) {
				supportCommitToSoftware = qrcodeParams.getFieldOrEmpty(
						"supportCommitToSoftware").toString();
			}
			/* 是否开通预订点餐单 */
			if (qrcodeParams.hasField("supportCommonReserveOrder")) {
				supportCommonReserveOrder = qrcodeParams.getFieldOrEmpty(
						"supportCommonReserveOrder").toString();
			}
			/* 是否开通到店点餐 */
			if (qrcodeParams.hasField("supportOrderAtShop")) {
				supportOrderAtShop = qrcodeParams.getFieldOrEmpty(
						"supportOrderAtShop").toString();
			}
			
			/* 是否开通预订点餐单 */
			if (qrcodeParams.hasField("supportCommonReserveOrder")) {
				supportCommonReserveOrder = qrcodeParams.getFieldOrEmpty(
						"supportCommonReserveOrder").toString();
			}
			/* 是否开通到店点餐 */
			if (qrcodeParams.hasField("supportOrderAtShop")) {
				supportOrderAtShop = qrcodeParams.getFieldOrEmpty(
						"supportOrderAtShop").toString();
			}
			/* 扫码点菜的开关与会员信息 */
			String[] flags = {"payMode", "isExpShop", "canExpOrder", "canPay", "menuFlag",
					"serviceType", "directPayFlag", "memberFlag", "cardKey", "status"};
			// Each flag present in the record is passed to setFlag by its key. When a flag is
			// added, the key list, setFlag, the field declarations, the write loop and the Parcel
			// constructor must all be updated together.
			for (String flag : flags) {
				if (qrcodeParams.hasField(flag)) {
					setFlag(flag, qrcodeParams.getFieldOrEmpty(flag).toString());
				}
			}
			/*是否支持到店支付*/
			if (qrcodeParams.hasField("supportPayAtShop")) {
				supportPayAtShop = qrcodeParams.getFieldOrEmpty(
						"supportPayAtShop").toString();
			}
		}
	}
	
	//json结构中没有但是需要 这个在model中赋予实现
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	
	public final String getTbsign() {
		return tbsign;
	}
	
	public final String getGroupId() {
		return groupId;
	}
	
	public final String getSupportCrm() {
		return supportCrm;
	}
 
	/**
	 * Compares the name with the ten flag keys and assigns the matching field; any other name is
	 * ignored without error. For example, setFlag("canPay", "1") sets canPay to "1".
	 */
	private void setFlag(String name, String value) {
		if (name.equals("payMode")) payMode = value;
		else if (name.equals("isExpShop")) isExpShop = value;
		else if (name.equals("canExpOrder")) canExpOrder = value;
		else if (name.equals("canPay")) canPay = value;
		else if (name.equals("menuFlag")) menuFlag = value;
		else if (name.equals("serviceType")) serviceType = value;
		else if (name.equals("directPayFlag")) directPayFlag = value;
		else if (name.equals("memberFlag")) memberFlag = value;
		else if (name.equals("cardKey")) cardKey = value;
		else if (name.equals("status")) status = value;
	}

	public final String getCheckCode() {
		return checkCode;
	}

	public final String getPayMode() {
		return payMode;
	}

	public final String getIsExpShop() {
		return isExpShop;
	}

	public final String getCanExpOrder() {
		return canExpOrder;
	}

	public final String getCanPay() {
		return canPay;
	}

	public final String getMenuFlag() {
		return menuFlag;
	}

	public final String getServiceType() {
		return serviceType;
	}

	public final String getDirectPayFlag() {
		return directPayFlag;
	}

	public final String getMemberFlag() {
		return memberFlag;
	}

	public final String getCardKey() {
		return cardKey;
	}

	/**
	 * Lets a caller replace the status flag after applyParams; status is the only flag with a
	 * setter.
	 */
	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getStatus() {
		return status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getQrType() {
		return qrType;
	}

	public final String getShopId() {
		return shopId;
	}

	public final String getShopName() {
		return shopName;
	}

	public final String getTypeKeyValue() {
		return typeKeyValue;
	}

	public final String getPayBeforeCommit() {
		return payBeforeCommit;
	}

	public final String getSupportCommitToSoftware() {
		return supportCommitToSoftware;
	}

	public final String getNeedFetchTableOrder() {
		return needFetchTableOrder;
	}

	public final String getSupportOrderAtShop() {
		return supportOrderAtShop;
	}
	
	public final String getExtra() {
		return extra;
	}

	/**
	 * The write order differs from the field declaration order. QRCodeDs(Parcel) reads the same
	 * nineteen values, then the ten QR flags, in this order, so any change must be made in both places. extra is included,
	 * so a value given through setExtra survives parcelling.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(qrCodeId);
		out.writeString(qrType);
		out.writeString(checkCode);
		out.writeString(shopId);
		out.writeString(shopName);
		out.writeString(typeKeyValue);
		out.writeString(payMethodAtShop);
		out.writeString(payBeforeCommit);
		out.writeString(supportCommitToSoftware);
		out.writeString(fetchFoodMode);
		out.writeString(needFetchTableOrder);
		out.writeString(supportCommonReserveOrder);
		out.writeString(supportOrderAtShop);
		out.writeString(supportPayAtShop);
		out.writeString(extra);
		out.writeString(groupId);
		out.writeString(supportCrm);
		out.writeString(tbsign);
		out.writeString(promotionDesc);
		// Flags are written in the same order as the key list in applyParams, and QRCodeDs(Parcel)
		// reads them back field by field in that order.
		for (String flag : new String[] {payMode, isExpShop, canExpOrder, canPay, menuFlag,
				serviceType, directPayFlag, memberFlag, cardKey, status}) {
			out.writeString(flag);
		}
	}

	/**
	 * Each readString matches the write at the same position in writeToParcel, so reordering one
	 * side without the other moves every later value into the wrong field.
	 */
	public QRCodeDs(Parcel in) {
		qrCodeId = in.readString();
		qrType = in.readString();
		checkCode = in.readString();
		shopId = in.readString();
		shopName = in.readString();
		typeKeyValue = in.readString();
		payMethodAtShop = in.readString();
		payBeforeCommit = in.readString();
		supportCommitToSoftware = in.readString();
		fetchFoodMode = in.readString();
		needFetchTableOrder = in.readString();
		supportCommonReserveOrder = in.readString();
		supportOrderAtShop = in.readString();
		supportPayAtShop = in.readString();
		extra = in.readString();
		groupId = in.readString();
		supportCrm = in.readString();
		tbsign = in.readString();
		promotionDesc = in.readString();
		payMode = in.readString();
		isExpShop = in.readString();
		canExpOrder = in.readString();
		canPay = in.readString();
		menuFlag = in.readString();
		serviceType = in.readString();
		directPayFlag = in.readString();
		memberFlag = in.readString();
		cardKey = in.readString();
		status = in.readString();
	}

}
