/*
 * Builds the in-shop order info block of the order detail screen. The constructor inflates the
 * layout, gives it to the activity through setOrderInfoView and routes the address and phone
 * buttons to the activity. bind() must run later, because it needs the holder and the activity's
 * current order. Each bind() call makes a new OrderDetailBinder, which fills each part of the
 * block.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welvemex.hualala.adapter.OrderDetailBinder;
import com.welvemex.hualala.order.OrderInfoHolder;
import com.welvemex.hualala.resource.R;

public final class InShopOrderCommentSection extends OrderDetailSection {
  OrderDetailBinder presenter;
  OrderInfoHolder views;

  public InShopOrderCommentSection(OrderDetailActivity activity) {
    super(activity);

    view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inshop_order_commen_info_new, null);
    this.activity.setOrderInfoView(view);
    views = new OrderInfoHolder(view);
    views.addressButton.setOnClickListener(activity);
    views.phoneButton.setOnClickListener(activity);
  }

  @Override
  public final void bind() {
    presenter = new OrderDetailBinder(views, activity.getOrder(), activity.getUserInfo(), activity);

    // Unlike OrderCommentSection, this block shows the shop name arrow, and it shows table and pay
    // time, voucher instead of reservation details.
    views.shopNameNextIcon.setVisibility(View.VISIBLE);
    views.shopNameLayout.setOnClickListener(activity);

    views.shareButton.setOnClickListener(activity);
    presenter.bindTopButton();
    presenter.showRemark();
    presenter.showContact();
    presenter.showTableAndPayTime();
    presenter.showVoucher();
    presenter.showPayment();
    presenter.showDiscountAmount();
    presenter.showDiscount(activity.getOrder().getScanTotal());
    presenter.showDeliveryInfo();
    activity.getBeforeView();
    presenter.showPromotion();
    presenter.showInvoiceHead();
    presenter.showOrderNumber(activity.getBeforeView());
    presenter.showAddress();
    presenter.showOrderType();
    presenter.showOrderStatus();
  }
}
