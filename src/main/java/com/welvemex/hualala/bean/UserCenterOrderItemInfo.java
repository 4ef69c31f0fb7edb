package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

/**
 * 用户中心订单列表的一项。
 * orderType：10 预订，11 闪吃，20 外送，21 自提，41 店内自助。
 */
public class UserCenterOrderItemInfo {

	private String orderId = ""; // 订单ID
	private String orderKey = ""; // 订单Key
	private String orderStatus = ""; // 订单状态
	private String orderStatusName = ""; // 订单状态名称
	private String orderTime = ""; // 下单时间 yyyyMMddHHmm
	private String orderType = ""; // 订单类型
	private String shopName = ""; // 店铺名称
	private String totalAmount = "0"; // 订单总额
	private String paidAmount = "0"; // 已付金额
	private String refundAmount = "0"; // 退款金额
	private String personCount = "0"; // 就餐人数

	public UserCenterOrderItemInfo() {
	}

	/**
	 * Fills the item from one order record; keys as the order services use them ("orderID",
	 * "orderTotal", "person", "shopRefundAmount", ...). Absent keys keep their values, a null
	 * record changes nothing.
	 */
	public final void updateFrom(Record rec) {
		if (null != rec) {
			if (rec.hasField("orderID")) {
				this.orderId = rec.getFieldOrEmpty("orderID").toString();
			}
			if (rec.hasField("orderKey")) {
				this.orderKey = rec.getFieldOrEmpty("orderKey").toString();
			}
			if (rec.hasField("orderStatus")) {
				this.orderStatus = rec.getFieldOrEmpty("orderStatus").toString();
			}
			if (rec.hasField("orderStatusName")) {
				this.orderStatusName = rec.getFieldOrEmpty("orderStatusName").toString();
			}
			if (rec.hasField("orderTime")) {
				this.orderTime = rec.getFieldOrEmpty("orderTime").toString();
			}
			if (rec.hasField("orderType")) {
				this.orderType = rec.getFieldOrEmpty("orderType").toString();
			}
			// the kind the app submits as orderSubtype (orderType there is the mode), as UserOrder reads it
			if (rec.hasField("orderSubtype")) {
				this.orderType = rec.getFieldOrEmpty("orderSubtype").toString();
			}
			if (rec.hasField("shopName")) {
				this.shopName = rec.getFieldOrEmpty("shopName").toString();
			}
			if (rec.hasField("orderTotal")) {
				this.totalAmount = rec.getFieldOrEmpty("orderTotal").toString();
			}
			if (rec.hasField("paidAmount")) {
				this.paidAmount = rec.getFieldOrEmpty("paidAmount").toString();
			}
			if (rec.hasField("shopRefundAmount")) {
				this.refundAmount = rec.getFieldOrEmpty("shopRefundAmount").toString();
			}
			if (rec.hasField("person")) {
				this.personCount = rec.getFieldOrEmpty("person").toString();
			}
		}
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getOrderKey() {
		return orderKey;
	}

	public final String getOrderStatus() {
		return orderStatus;
	}

	public final String getOrderStatusName() {
		return orderStatusName;
	}

	public final String getOrderTime() {
		return orderTime;
	}

	public final String getOrderType() {
		return orderType;
	}

	public final String getShopName() {
		return shopName;
	}

	public final String getTotalAmount() {
		return totalAmount;
	}

	public final String getPaidAmount() {
		return paidAmount;
	}

	public final String getRefundAmount() {
		return refundAmount;
	}

	/**
	 * 有退款时为 "已退款X元"，否则为空串。
	 */
	public final String getRefundPriceText() {
		if (NumberUtils.toFloat(refundAmount) > 0) {
			return "已退款" + refundAmount + "元";
		}
		return "";
	}

	public final String getPersonCount() {
		return personCount;
	}
}
