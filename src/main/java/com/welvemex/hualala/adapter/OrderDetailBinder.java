/*
 * Fills the order detail screen from one UserOrder. Each show method reads a few order fields and
 * sets the text and visibility of views held in an OrderInfoHolder, with UserInfo as the fallback
 * contact and the activity supplying string resources. The methods share only the four constructor
 * fields and call each other only through the two reservation aliases, so the activity can run
 * whichever sections it needs. Money amounts are tested by turning MiscUtils.parseNumber's result
 * into text and comparing it with "0".
 */
package com.welvemex.hualala.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvemex.hualala.activity.OrderDetailActivity;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.order.OrderInfoHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;

/**
 * 订单详情界面数据绑定
 */
public final class OrderDetailBinder {
	
	private OrderInfoHolder views;
	private UserOrder order;
	private UserInfo userInfo;
	private OrderDetailActivity activity;

	public OrderDetailBinder(OrderInfoHolder views, UserOrder order,
			UserInfo userInfo, OrderDetailActivity activity) {
		super();
		this.views = views;
		this.order = order;
		this.userInfo = userInfo;
		this.activity = activity;
	}

	// 订单状态
	public final void showOrderStatus() {
		views.orderStateText.setText("订单状态：" + order.getOrderStatusName());// 订单状态
	}

	// 订单号
	public final void showOrderNumber(int status) {
		String orderId = order.getOrderId();
		// The id is hidden when it is missing or empty and for status 7 or 9, and the separator
		// then collapses too (GONE). A shown id keeps the separator's space but leaves it undrawn
		// (INVISIBLE).
		if (orderId == null || orderId.equals("") || status == 7 || status == 9) {
			views.orderRemarkLine.setVisibility(View.GONE);
			views.orderIdText.setVisibility(View.GONE);
		} else {
			views.orderRemarkLine.setVisibility(View.INVISIBLE);
			views.orderIdText.setVisibility(View.VISIBLE);
			views.orderIdText.setText("订单号：" + order.getOrderId());
		}
	}

	// 折扣
	public final void showDiscount(String discountPrice) {
		// The saving line appears only when the parsed amount's text is not "0". The price block
		// is made unclickable on both paths.
		if (discountPrice != null
				&& !((MiscUtils.parseNumber(discountPrice)) + "")
						.equals("0")) {
			views.shengText.setVisibility(View.VISIBLE);
			views.shengText
					.setText(activity.getString(R.string.scant_total)
							+ MiscUtils.parseNumber(discountPrice)
							+ activity.getString(R.string.pay_activity_tip5));
			views.priceInfoLayout.setClickable(false);
		} else {
			views.shengText.setVisibility(View.GONE);
			views.priceInfoLayout.setClickable(false);
		}
	}

	// 菜单
	public final void bindTopButton() {
		activity.showFoodList(views.orderInfoLayout);
	}

	// 分享
	public final void showRemark() {
		// getShareUrl must not return null. An empty string hides the share block.
		if (!order.getShareUrl().equals("")) {
			views.shareLayout.setVisibility(View.VISIBLE);
		} else {
			views.shareLayout.setVisibility(View.GONE);
		}
	}

	// 商户
	public final void showContact() {
		views.shopNameNextIcon.setVisibility(View.VISIBLE);
		// Prefers the name from the nested shop info and falls back to the order's own shop name
		// when that is absent.
		if (order.getShopInfo() != null) {
			views.shopNameText.setText(order.getShopInfo().getShopName());// 商户
		} else {
			views.shopNameText.setText(order.getShopName());// 商户
		}
	}

	// 订单类型
	public final void showOrderType() {
		// Order types "10", "11" and "41" each map to an icon and a label. Any other value leaves
		// both views as they were.
		if ("10".equals(order.getOrderType())) {
			views.orderTypeIcon.setBackgroundResource(R.drawable.list_order);
			views.orderTypeText.setText("预订");
		} else if ("11".equals(order.getOrderType())) {
			views.orderTypeIcon.setBackgroundResource(R.drawable.list_booking);
			views.orderTypeText.setText("闪吃");
		} else if ("41".equals(order.getOrderType())) {
			views.orderTypeIcon.setBackgroundResource(R.drawable.list_qrcode);
			views.orderTypeText.setText("店内自助");
		}
	}

	// 台号 时间
	public final void showTableAndPayTime() {
		if (order != null) {
			// getTableName and getShopOrderKey must not be null. With no table name the time view
			// takes its place: it gets new params pinned to the parent's left edge with 35px top
			// and left margins.
			if (order.getTableName().equals("")) {
				views.tableNameText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				lp.setMargins(35, 35, 0, 0);
				views.orderTimeText.setLayoutParams(lp);
			} else {
				views.tableNameText.setText("台号：" + order.getTableName());// 台号
			}
			if (order.getShopOrderKey().equals("")) {
				views.proveText.setVisibility(View.GONE);
			} else {
				views.proveText.setText("凭证号："
						+ order.getShopOrderKey());// 凭证号
			}
			// The formatted time must have at least 10 characters or substring throws. A value
			// laid out as YYYYMMDDhhmm is shown as "YYYY.MM.DD  hh:mm", with everything after the
			// tenth character placed after the colon.
			String time = order.getFormattedTime();
			views.orderTimeText.setText("付款时间：" + time.substring(0, 4) + "."
					+ time.substring(4, 6) + "." + time.substring(6, 8) + "  "
					+ time.substring(8, 10) + ":" + time.substring(10));// 付款时间
		} else {
			views.orderInfoRelativeLayout.setVisibility(View.GONE);
		}
	}

	// 状态
	public final void showVoucher() {
		// Nothing changes when there is no order. A missing, "null" or zero refund shows
		// stateIcon, and any other refund swaps in outStateIcon.
		if (order != null) {
			// 订单状态
			views.orderStateLayout.setVisibility(View.VISIBLE);
			String shopRefundAmount = order.getShopRefundAmount();
			if (!TextUtils.isEmpty(shopRefundAmount)
					&& !shopRefundAmount.equals("null")) {
				if (((MiscUtils.parseNumber(shopRefundAmount))+ "")
						.equals("0")) {
					views.stateIcon.setVisibility(View.VISIBLE);
					views.outStateIcon.setVisibility(View.GONE);
				} else {
					views.stateIcon.setVisibility(View.GONE);
					views.outStateIcon.setVisibility(View.VISIBLE);
				}
			} else {
				views.stateIcon.setVisibility(View.VISIBLE);
				views.outStateIcon.setVisibility(View.GONE);
			}
		}
	}

	// 联系人
	public final void showContactPerson() {
		// When the order has a contact name, the line gets the "联系人：" prefix. Otherwise the
		// UserInfo details are shown without the prefix, and with neither source the text is left
		// unchanged. The sex value is turned into display text by CommonUtils.getConfirmTip.
		if (order.getUserName() != null) {
			String sex = CommonUtils.getConfirmTip(order.getUserSex(), activity);
			views.userNameSexPhoneText.setText("联系人：" + order.getUserName() + "   "
					+ sex + "   " + order.getUserMobile());// 联系人
		} else {
			if (userInfo != null) {
				String name = userInfo.getName();
				String tempSex = CommonUtils
						.getConfirmTip(userInfo.getSex(), activity);
				String mobile = userInfo.getMobile();
				views.userNameSexPhoneText.setText(name + "   " + tempSex
						+ "   " + mobile);
			}
		}
		views.userNameSexPhoneLine.setVisibility(View.INVISIBLE);
	}

	// 就餐时间
	public final void showDiningTime() {
		// parseDateAndTime must return at least a date part and a time part, which are joined by
		// two spaces on screen.
		String[] timeStr = MiscUtils.parseDateAndTime(
				order.getOrderTime(), order.getFormattedTime());
		String person = order.getPerson();// 就餐人数
		// getPerson must not be null. A bare count gets the unit appended, e.g. "4" becomes "4人",
		// while "4人" stays as it is.
		if (person.indexOf("人") < 0) {
			person = person + "人";
		}
		Log.i("dev", timeStr[0] + "-----" + timeStr[1]);
		views.orderTimeValueText.setText("就餐时间：" + timeStr[0] + "  "
				+ timeStr[1]);// 就餐时间
		views.personCountText.setText("人数：" + person);// 人数
		views.orderTimePersonLine.setVisibility(View.INVISIBLE);
	}

	// 支付方式
	public final void showPayment() {
		String orderTotal = order.getOrderTotal();
	    String payComponent = order.getPayComponent();
	    String preAmount = order.getPreAmount();
	    String isAlreadyPaid = order.getIsAlreadyPaid();
		// A missing, "null" or negative total shows "0" and hides the pay-composition line.
		// Otherwise the total is shown as given, and the composition line is filled only when
		// payComponent is non-empty. thirdTotalText is hidden on every path.
		if (orderTotal == null || orderTotal.equals("null")
				|| NumberUtils.parseFloat(orderTotal) < 0) {
			views.totalPriceText.setText("0");
			views.fapiaoTotalText.setVisibility(View.GONE);
			views.thirdTotalText.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(payComponent)) {
				views.fapiaoTotalText.setVisibility(View.GONE);
				views.totalPriceText.setText(orderTotal);
				views.thirdTotalText.setVisibility(View.GONE);
			} else {
				views.fapiaoTotalText.setText("支付构成：" + payComponent);
				views.totalPriceText.setText(orderTotal);
				views.thirdTotalText.setVisibility(View.GONE);
			}
		}
		
		if(TextUtils.isEmpty(preAmount)){
			views.preAmountText.setVisibility(View.GONE);
		}else{
			views.preAmountText.setText(preAmount);
		}
		
		// Only the exact value "1" counts as paid online. Null or any other value shows offline
		// payment.
		if("1".equals(isAlreadyPaid)){
			views.paidText.setText("支付方式：线上付款");
		}else{
			views.paidText.setText("支付方式：线下付款");
		}
	}

	// 退款
	public final void showDiscountAmount() {
		String shopRefundAmount = order.getShopRefundAmount();
		// Uses the same zero test as showVoucher: the refund line appears only when the parsed
		// amount's text is not "0".
		if (!TextUtils.isEmpty(shopRefundAmount)
				&& !shopRefundAmount.equals("null")) {

			String mOrderTotal = (MiscUtils.parseNumber(shopRefundAmount))
					+ "";
			if (mOrderTotal.equals("0")) {
				views.tuiPriceText.setVisibility(View.GONE);
			} else {
				views.tuiPriceText.setVisibility(View.VISIBLE);
				views.tuiPriceText.setText(activity
						.getString(R.string.allorder_activity_tip1)
						+ mOrderTotal
						+ activity.getString(R.string.pay_activity_tip5));
			}
		} else {
			views.tuiPriceText.setVisibility(View.GONE);
		}
	}

	// 商户优惠
	public final void showDeliveryInfo() {
		String mShopPromotionInfo = order.getShopPromotionInfo();
		// Text made of only one or two newlines counts as empty. The promotion block and the total
		// price line above it are then hidden together.
		if (mShopPromotionInfo == null || mShopPromotionInfo.equals("")
				|| mShopPromotionInfo.equals("\n")
				|| mShopPromotionInfo.equals("\n\n")) {
			views.totalPriceLine.setVisibility(View.GONE);
			views.shopPromoText.setVisibility(View.GONE);
			views.shopPromoLogo.setVisibility(View.GONE);
			views.shopPromoLayout.setVisibility(View.GONE);
		} else {
			views.totalPriceLine.setVisibility(View.VISIBLE);
			views.shopPromoLogo.setVisibility(View.VISIBLE);
			views.shopPromoText.setVisibility(View.VISIBLE);
			views.shopPromoText.setText(mShopPromotionInfo);
			views.shopPromoLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void showPromotion() {
		// 订单备注
		String mRemark = order.getOrderRemark();
		if (mRemark != null) {
			// replaceAll removes every space, inner ones too, so "no spicy" becomes "nospicy". A
			// remark made only of spaces is treated as empty, which hides the remark and its line.
			mRemark = mRemark.replaceAll(" ", "");// 清除订单备注的空格
		}
		if (mRemark == null || mRemark.equals("")) {
			views.shopPromoLine.setVisibility(View.GONE);
			views.orderRemarkText.setVisibility(View.GONE);
		} else {
			views.orderRemarkText.setVisibility(View.VISIBLE);
			views.orderRemarkText.setText(activity
					.getString(R.string.pay_activity_tip2)
					+ mRemark);
			views.shopPromoLine.setVisibility(View.VISIBLE);
		}
	}

	// 发票抬头
	public final void showInvoiceHead() {
		String invoiceHead = order.getInvoiceTitle();
		if (invoiceHead != null) {
			// Uses the same space stripping as the remark: a title made only of spaces hides the
			// title and its line.
			invoiceHead = invoiceHead.replaceAll(" ", "");// 过滤发票抬头的空格
		}
		if (!TextUtils.isEmpty(invoiceHead)) {
			views.orderInvoiceTitleText.setVisibility(View.VISIBLE);
			views.orderInvoiceTitleText.setText("发票抬头：" + invoiceHead);
			views.orderInvoiceTitleLine.setVisibility(View.VISIBLE);
		} else {
			views.orderInvoiceTitleLine.setVisibility(View.GONE);
			views.orderInvoiceTitleText.setVisibility(View.GONE);
		}
		
	}

	public final void showAddress() {
		String address = order.getAddress();
		String phone = order.getTel();
		// The shop block is hidden only when both values are empty. A missing address shows empty.
		if (TextUtils.isEmpty(address) && TextUtils.isEmpty(phone)) {
			// orderIdLine is made visible on both paths. Only shopInfoLayout depends on the
			// address and phone.
			views.orderIdLine.setVisibility(View.VISIBLE);
			views.shopInfoLayout.setVisibility(View.GONE);
		} else {
			views.orderIdLine.setVisibility(View.VISIBLE);
			// Spaces are removed from the address, as they are for the remark and the invoice
			// title.
			views.addressText.setText(address == null ? "" : address.replace(" ", ""));
			views.phoneText.setText(order.getTel());
		}
	}

	/** 预订时间: the reservation sections' name for showDiningTime. */
	public final void showReservationTime() {
		showDiningTime();
	}

	/** 预订人: the reservation sections' name for showContactPerson. */
	public final void showReservationInfo() {
		showContactPerson();
	}
}
