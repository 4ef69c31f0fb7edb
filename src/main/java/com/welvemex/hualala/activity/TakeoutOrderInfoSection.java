/*
 * Builds and fills the takeout order info block of the order detail screen. The constructor
 * inflates the layout, passes it to the activity and wires the address and phone buttons to the
 * activity. bind() then reads the activity's current order and sets each text and visibility.
 * Order type "20" labels the block as delivery and "21" as pickup, and the type also chooses the
 * labels for the id, time and address. Each row is hidden when its value is empty, "0" or "null",
 * as the checks below state.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.order.OrderDetailView;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;

public final class TakeoutOrderInfoSection extends OrderDetailSection {
	OrderDetailView views;

	public TakeoutOrderInfoSection(OrderDetailActivity activity) {
		super(activity);

		view = inflater.inflate(R.layout.waimai_order_commen_info, null);
		this.activity.setOrderInfoView(view);

		views = new OrderDetailView(this.activity);

		views.addressButton.setOnClickListener(this.activity);
		views.phoneButton.setOnClickListener(this.activity);
	}

	@Override
	public final void bind() {
		activity.showFoodList(views.orderInfoLayout);

		//显示订单号
		if ("20".equals(activity.getOrder().getOrderType())) {
			views.orderIdText.setText("订单号: " + activity.getOrder().getOrderId() + " ");
			views.orderTypeIcon.setBackgroundResource(R.drawable.list_takeout);
			views.orderTypeText.setText("外送");
		} else if ("21".equals(activity.getOrder().getOrderType())) {
			views.orderIdText.setText("订单号: " + activity.getOrder().getOrderId() + " ");
			views.orderTypeIcon.setBackgroundResource(R.drawable.list_take);
			views.orderTypeText.setText("自提");
		}

		//显示预计送达时间
		if ("0".equals(activity.getOrder().getFormattedTime())) {
			views.orderTimeText.setVisibility(View.GONE);
			views.orderTimeLine.setVisibility(View.GONE);
		} else {
			String[] time = MiscUtils.parseDateAndTime(activity.getOrder().getOrderTime(), activity.getOrder().getFormattedTime());
			if ("20".equals(activity.getOrder().getOrderType())) {
				views.orderTimeText.setText("预计送达时间: " + time[0] + "  " + time[1]);
			} else if ("21".equals(activity.getOrder().getOrderType())) {
				views.orderTimeText.setText("预计取餐时间: " + time[0] + "  " + time[1]);
			}

			views.orderTimeText.setVisibility(View.VISIBLE);
			views.orderTimeLine.setVisibility(View.VISIBLE);
		}

		// The shop's own info takes priority over the shop name stored on the order.
		if (activity.getOrder().getShopInfo() != null) {
			views.shopNameText.setText(activity.getOrder().getShopInfo().getShopName());
		} else {
			views.shopNameText.setText(activity.getOrder().getShopName());
		}

		views.nextItemIcon.setVisibility(View.VISIBLE);
		views.shopNameLayout.setOnClickListener(activity);

		//显示联系人信息
		if (activity.getOrder().getUserName() != null) {
			views.usernameText.setText("联系人: " + activity.getOrder().getUserName() + "   " + activity.getOrder().getUserMobile());
			CommonUtils.getConfirmTip(activity.getOrder().getUserSex(), activity);
		} else {
			if (activity.getUserInfo() != null) {
				String username = activity.getUserInfo().getName();
				views.usernameText.setText("联系人: " + activity.getOrder().getUserName());
				CommonUtils.getConfirmTip(activity.getUserInfo().getSex(), activity);
				views.usernameText.setText(username);
				views.phoneNumberText.setText("电话: " + activity.getUserInfo().getMobile());
			}
		}

		// Delivery shows the takeout address, or hides the row when it is empty. Pickup shows the
		// same address labelled as the restaurant address. Any other case hides the row.
		if ("20".equals(activity.getOrder().getOrderType())) {
			if (!TextUtils.isEmpty(activity.getOrder().getTakeoutAddress())) {
				views.shopAddressText.setText("送餐地址:  " + activity.getOrder().getTakeoutAddress());
				views.shopAddressText.setVisibility(View.VISIBLE);
			} else {
				views.shopAddressText.setVisibility(View.GONE);
			}
		} else if ("21".equals(activity.getOrder().getOrderType())
				&& !TextUtils.isEmpty(activity.getOrder().getTakeoutAddress())) {
			views.shopAddressText.setText("餐厅地址:  " + activity.getOrder().getTakeoutAddress());
			views.shopAddressText.setVisibility(View.VISIBLE);
		} else {
			views.shopAddressText.setVisibility(View.GONE);
		}

		String orderTotal = activity.getOrder().getOrderTotal();
		String thirdPayedDetail = activity.getOrder().getPayComponent();
		String prepayPay = activity.getOrder().getPreAmount();
		String prepayStatus = activity.getOrder().getIsAlreadyPaid();

		// A missing total, the text "null" or a negative parsed value shows 0 and hides both the
		// third-party and invoice totals. Example: "-1" shows "0", while "35.5" shows "35.5"
		// together with the payment composition if one is present.
		if (orderTotal == null || orderTotal.equals("null") || (NumberUtils.parseDouble(orderTotal) < 0)) {
			views.totalPriceValue.setText("0");
			views.thirdTotalText.setVisibility(View.GONE);
			views.fapiaoTotalText.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(thirdPayedDetail)) {
				views.thirdTotalText.setText("支付构成：" + thirdPayedDetail);
			} else {
				views.thirdTotalText.setVisibility(View.GONE);
			}

			views.totalPriceValue.setText(orderTotal);
			views.fapiaoTotalText.setVisibility(View.GONE);
		}

		// An empty prepay value hides the row. Otherwise the raw amount is shown with no label.
		if (TextUtils.isEmpty(prepayPay)) {
			views.prepayText.setVisibility(View.GONE);
		} else {
			views.prepayText.setText(prepayPay);
		}

		// Only "1" means paid online. Any other value, null included, shows offline payment.
		if ("1".equals(prepayStatus)) {
			views.payTypeText.setText("支付方式：线上付款");
		} else {
			views.payTypeText.setText("支付方式：线下付款");
		}

		// Each fee row is hidden only when its value is empty or exactly "0". A value such as
		// "0.00" is still shown.
		if (TextUtils.isEmpty(activity.getOrder().getServiceAmount()) || "0".equals(activity.getOrder().getServiceAmount())) {
			views.deliveryFeeText.setVisibility(View.GONE);
		} else {
			views.deliveryFeeText.setText("送餐费：￥" + activity.getOrder().getServiceAmount());
		}

		if (TextUtils.isEmpty(activity.getOrder().getTakeoutPackagingAmount())
			|| "0".equals(activity.getOrder().getTakeoutPackagingAmount())) {
			views.packagingFeeText.setVisibility(View.GONE);
		} else {
			views.packagingFeeText.setText("打包费：￥" + activity.getOrder().getTakeoutPackagingAmount());
		}

		if (TextUtils.isEmpty(activity.getOrder().getFoodAmount()) || "0".equals(activity.getOrder().getFoodAmount())) {
			views.foodFeeText.setVisibility(View.GONE);
		} else {
			views.foodFeeText.setText("餐费：￥" + activity.getOrder().getFoodAmount());
		}

		// The invoice row and its divider are always hidden for takeout orders.
		views.invoiceText.setVisibility(View.GONE);
		views.invoiceLine.setVisibility(View.GONE);

		if (TextUtils.isEmpty(activity.getOrder().getOrderRemark())) {
			views.noticeText.setVisibility(View.GONE);
			views.noticeLine.setVisibility(View.GONE);
		} else {
			views.noticeText.setText("备注:  " + activity.getOrder().getOrderRemark());

			views.noticeText.setVisibility(View.VISIBLE);
			views.noticeLine.setVisibility(View.VISIBLE);
		}

		String address = activity.getOrder().getAddress();
		String phone = activity.getOrder().getTel();
		// The shop info is hidden only when both address and phone are empty. Spaces are removed
		// from the address, so "A St 1" becomes "ASt1".
		if (TextUtils.isEmpty(address) && TextUtils.isEmpty(phone)) {
			views.noticeLine.setVisibility(View.GONE);
			views.shopInfoLayout.setVisibility(View.GONE);
		} else {
			views.addressValueText.setText(address == null ? "" : address.replace(" ", ""));
			views.phoneText.setText(activity.getOrder().getTel());
		}

		views.orderStateText.setText("订单状态：" + activity.getOrder().getOrderStatusName());

		// The share row appears for any share URL other than the empty string.
		if (!activity.getOrder().getShareUrl().equals("")) {
			views.shareLayout.setVisibility(View.VISIBLE);
		} else {
			views.shareLayout.setVisibility(View.GONE);
		}

		String thirdRefundAmount = activity.getOrder().getShopRefundAmount();
		// The refund row is hidden when the amount is empty or "null", or when parseNumber's
		// result prints as "0". Otherwise the number is shown between two string resources.
		if (TextUtils.isEmpty(thirdRefundAmount) || thirdRefundAmount.equals("null")) {
			views.tuiPriceText.setVisibility(View.GONE);
		} else {
			String price = "" + MiscUtils.parseNumber(thirdRefundAmount);
			if (price.equals("0")) {
				views.tuiPriceText.setVisibility(View.GONE);
			} else {
				views.tuiPriceText.setVisibility(View.VISIBLE);
				views.tuiPriceText.setText(activity.getString(R.string.allorder_activity_tip1) + price + activity.getString(R.string.pay_activity_tip5));
			}
		}
	}
}
