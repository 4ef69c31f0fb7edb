/*
 * Builds the reservation order info block of the order detail screen. The constructor inflates the
 * layout, hands it to the activity and routes the address and phone buttons to it. Each bind()
 * call then creates a fresh OrderDetailBinder from the activity's current order and user, and has
 * it fill the block.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.view.LayoutInflater;

import com.welvemex.hualala.adapter.OrderDetailBinder;
import com.welvemex.hualala.order.OrderInfoHolder;
import com.welvemex.hualala.resource.R;

public final class OrderCommentSection extends OrderDetailSection {
  OrderDetailBinder presenter;
  OrderInfoHolder views;

  public OrderCommentSection(OrderDetailActivity activity) {
    super(activity);

    view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
      .inflate(R.layout.order_commen_info_new, null);
    this.activity.setOrderInfoView(view);
    views = new OrderInfoHolder(view);
    views.addressButton.setOnClickListener(activity);
    views.phoneButton.setOnClickListener(activity);
  }

  @Override
  public final void bind() {
    presenter = new OrderDetailBinder(views, activity.getOrder(), activity.getUserInfo(), activity);

    presenter.showContact();

    views.shopNameLayout.setOnClickListener(activity);
    views.shareButton.setOnClickListener(activity);
    presenter.bindTopButton();
    presenter.showRemark();
    // Reservation time and reservation info take the place of the in-shop table and pay time. The
    // shop name arrow is not made visible here.
    presenter.showReservationTime();
    presenter.showReservationInfo();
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
