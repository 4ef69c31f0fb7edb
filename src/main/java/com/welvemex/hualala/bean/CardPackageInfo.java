/*
 * Carries one member card's face, balance, points, privilege text and recharge state as strings.
 * The values are filled from a JSON Record or a string map and passed between Android components
 * as a Parcelable. KEYS lists the server key for each field. fromRecord and loadFields both walk
 * KEYS and hand each present key to apply, which picks the field through a string switch. Fields
 * whose key is absent keep their defaults or earlier values, so calling both loaders lays the
 * second source over the first. writeToParcel and the Parcel constructor move all 23 fields in one
 * fixed order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;

import java.util.Map;

/**
 * 会员卡信息（pay_getCardInfo / pay_getCardPackageInfo）：卡面、余额、积分、特权说明和充值状态。
 * 记录和属性表用同一组键（见 KEYS），没有的键保持原值。
 */
public class CardPackageInfo implements Parcelable {
	/**
	 * Every field is a String, amounts and flags included, and none starts null. Only a null map
	 * value or a null parceled string can make one null.
	 */
	private String shopId = ""; // 店铺ID
	private String groupId = ""; // 集团ID
	private String groupName = ""; // 集团名称
	private String cardKey = ""; // 会员卡Key
	private String cardNumber = ""; // 卡号
	private String cardType = ""; // 卡类型
	private String cardName = ""; // 卡名称
	private String balance = "0"; // 卡余额
	private String point = "0"; // 积分
	private String pointAsMoney = "0"; // 积分可抵现金额
	private String pointIntroduce = ""; // 积分说明
	private String cardIntroduce = ""; // 会员卡特权，分号分隔
	private String registerIntro = ""; // 未开卡时的品牌开卡说明，分号分隔
	private String memberDescription = ""; // 会员说明（HTML）
	private String logoPath = ""; // Logo图片路径
	/**
	 * The card-face colors start as hex strings. They are replaced only when a record or map
	 * carries backgroundColor, textColor or groupNameColor.
	 */
	private String backgroundColor = "#b60005"; // 卡面颜色
	private String textColor = "#ffffff"; // 卡面文字颜色
	private String groupNameColor = "#ffffff"; // 集团名称颜色
	private String tel = ""; // 电话
	/**
	 * canPay and showTag hold the text "true" or "false", not booleans, and their getters return
	 * that text as it is.
	 */
	private String canPay = "false"; // 能否充值，"true"/"false"
	private String showTag = "false"; // 是否显示会员标签，"true"/"false"
	/**
	 * payStatus stays empty until a source supplies it, and empty matches none of the listed
	 * status codes.
	 */
	private String payStatus = ""; // 充值状态：0 处理中，1 待支付，2-4 结束
	private String transKey = ""; // 充值交易Key

	/** Record / property keys, in the order of the fields they fill. */
	private static final String[] KEYS = { "shopID", "groupID", "groupName", "cardKey", "cardNO", "cardType", "cardName", "balance", "point", "pointAsMoney", "pointIntroduce", "cardIntroduce", "registerIntro", "memberDescription", "logoPath", "backgroundColor", "textColor", "groupNameColor", "tel", "canPay", "showTag", "payStatus", "hllTransKey" };

	/**
	 * Leaves the defaults above in place. fromRecord or loadFields fills in the real values.
	 */
	public CardPackageInfo() {
	}

	/**
	 * Copies the values of the keys the record holds; a null record changes nothing.
	 */
	public final void fromRecord(Record record) {
		if (record != null) {
			// Keys are visited in KEYS order and only the keys the record has are applied, so a
			// partial record updates just those fields.
			for (String key : KEYS) {
				if (record.hasField(key)) {
					// Each value is stored in its string form, whatever its JSON type, because
					// every target field is a String.
					apply(key, record.getFieldOrEmpty(key).toString());
				}
			}
		}
	}

	/**
	 * Copies the values of the keys the map holds; a null map changes nothing.
	 */
	public final void loadFields(Map<String, String> map) {
		if (map != null) {
			for (String key : KEYS) {
				if (map.containsKey(key)) {
					// A key that is present with a null value passes null into the field.
					// fromRecord instead stores a toString result.
					apply(key, map.get(key));
				}
			}
		}
	}

	/**
	 * Maps a key from KEYS to its field. A new field needs its key here, in KEYS, and in both
	 * parcel methods. Without the KEYS entry it never loads, and without the parcel lines its
	 * value is lost across a parcel.
	 */
	private void apply(String key, String value) {
		switch (key) {
		case "shopID":
			shopId = value;
			break;
		case "groupID":
			groupId = value;
			break;
		case "groupName":
			groupName = value;
			break;
		case "cardKey":
			cardKey = value;
			break;
		case "cardNO":
			cardNumber = value;
			break;
		case "cardType":
			cardType = value;
			break;
		case "cardName":
			cardName = value;
			break;
		case "balance":
			balance = value;
			break;
		case "point":
			point = value;
			break;
		case "pointAsMoney":
			pointAsMoney = value;
			break;
		case "pointIntroduce":
			pointIntroduce = value;
			break;
		case "cardIntroduce":
			cardIntroduce = value;
			break;
		case "registerIntro":
			registerIntro = value;
			break;
		case "memberDescription":
			memberDescription = value;
			break;
		case "logoPath":
			logoPath = value;
			break;
		case "backgroundColor":
			backgroundColor = value;
			break;
		case "textColor":
			textColor = value;
			break;
		case "groupNameColor":
			groupNameColor = value;
			break;
		case "tel":
			tel = value;
			break;
		case "canPay":
			canPay = value;
			break;
		case "showTag":
			showTag = value;
			break;
		case "payStatus":
			payStatus = value;
			break;
		case "hllTransKey":
			transKey = value;
			break;
		// The two loaders pass only KEYS entries, so they never reach this branch.
		default:
			break;
		}
	}

	public final String getShopId() {
		return shopId;
	}

	public final void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public final String getGroupId() {
		return groupId;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final String getCardKey() {
		return cardKey;
	}

	public final void setCardKey(String cardKey) {
		this.cardKey = cardKey;
	}

	public final String getCardNumber() {
		return cardNumber;
	}

	public final String getCardType() {
		return cardType;
	}

	public final String getCardName() {
		return cardName;
	}

	public final String getBalance() {
		return balance;
	}

	public final void setBalance(String balance) {
		this.balance = balance;
	}

	public final String getPoint() {
		return point;
	}

	public final String getPointAsMoney() {
		return pointAsMoney;
	}

	public final String getPointIntroduce() {
		return pointIntroduce;
	}

	public final String getCardIntroduce() {
		return cardIntroduce;
	}

	public final String getRegisterIntro() {
		return registerIntro;
	}

	public final String getMemberDescription() {
		return memberDescription;
	}

	public final String getLogoPath() {
		return logoPath;
	}

	public final String getBackgroundColor() {
		return backgroundColor;
	}

	public final String getTextColor() {
		return textColor;
	}

	public final String getGroupNameColor() {
		return groupNameColor;
	}

	public final String getTel() {
		return tel;
	}

	public final String getCanPay() {
		return canPay;
	}

	public final String getShowTag() {
		return showTag;
	}

	public final String getPayStatus() {
		return payStatus;
	}

	public final String getTransKey() {
		return transKey;
	}

	/**
	 * 同 getBalance。
	 */
	public final String getCardBalance() {
		return balance;
	}

	/**
	 * 同 getPoint。
	 */
	public final String getPoints() {
		return point;
	}

	/**
	 * 同 getCanPay。
	 */
	public final String getPayEnabled() {
		return canPay;
	}

	/**
	 * 同 getCardIntroduce。
	 */
	public final String getCardIntro() {
		return cardIntroduce;
	}

	/**
	 * 同 getCardIntroduce。
	 */
	public final String getCardPrivileges() {
		return cardIntroduce;
	}

	/**
	 * 同 getCardIntroduce。
	 */
	public final String getPrivileges() {
		return cardIntroduce;
	}

	/**
	 * 同 getRegisterIntro。
	 */
	public final String getIntroduce() {
		return registerIntro;
	}

	/**
	 * 同 getRegisterIntro。
	 */
	public final String getBrandPrivileges() {
		return registerIntro;
	}

	/**
	 * 同 getLogoPath。
	 */
	public final String getLogoImage() {
		return logoPath;
	}

	/**
	 * 同 getLogoPath。
	 */
	public final String getLogoUrl() {
		return logoPath;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * All fields as strings in KEYS order; the Parcel constructor reads the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopId);
		dest.writeString(groupId);
		dest.writeString(groupName);
		dest.writeString(cardKey);
		dest.writeString(cardNumber);
		dest.writeString(cardType);
		dest.writeString(cardName);
		dest.writeString(balance);
		dest.writeString(point);
		dest.writeString(pointAsMoney);
		dest.writeString(pointIntroduce);
		dest.writeString(cardIntroduce);
		dest.writeString(registerIntro);
		dest.writeString(memberDescription);
		dest.writeString(logoPath);
		dest.writeString(backgroundColor);
		dest.writeString(textColor);
		dest.writeString(groupNameColor);
		dest.writeString(tel);
		dest.writeString(canPay);
		dest.writeString(showTag);
		dest.writeString(payStatus);
		dest.writeString(transKey);
	}

	/**
	 * Package-private and called by CREATOR. It reads the 23 strings back in writeToParcel's
	 * order. A field added or moved on one side must change on the other, or every later value
	 * shifts into the wrong field.
	 */
	CardPackageInfo(Parcel in) {
		shopId = in.readString();
		groupId = in.readString();
		groupName = in.readString();
		cardKey = in.readString();
		cardNumber = in.readString();
		cardType = in.readString();
		cardName = in.readString();
		balance = in.readString();
		point = in.readString();
		pointAsMoney = in.readString();
		pointIntroduce = in.readString();
		cardIntroduce = in.readString();
		registerIntro = in.readString();
		memberDescription = in.readString();
		logoPath = in.readString();
		backgroundColor = in.readString();
		textColor = in.readString();
		groupNameColor = in.readString();
		tel = in.readString();
		canPay = in.readString();
		showTag = in.readString();
		payStatus = in.readString();
		transKey = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
	 * newArray only allocates, so its entries start null.
	 */
	public static final Parcelable.Creator<CardPackageInfo> CREATOR = new Parcelable.Creator<CardPackageInfo>() {
		public CardPackageInfo createFromParcel(Parcel source) {
			return new CardPackageInfo(source);
		}

		public CardPackageInfo[] newArray(int size) {
			return new CardPackageInfo[size];
		}
	};
}
