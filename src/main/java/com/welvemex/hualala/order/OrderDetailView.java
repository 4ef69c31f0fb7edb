/*
 * Binds the order-detail screen's views to public fields so callers can read and set them
 * directly. Each field initializer calls the inherited findView, which searches the Activity, View
 * or Dialog passed to the constructor. Java runs field initializers after the superclass
 * constructor has stored that host, so every lookup sees it. A field ends up null when the host is
 * some other type or its view tree has no view with that id. Fields are filled in declaration
 * order, so an alias such as payTypeText must come after the field it copies.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class OrderDetailView extends ViewFinder {
    /**
     * This runs during construction, right after ViewFinder stores the host. The generic result is
     * cast to TextView on assignment, so an id that belongs to another widget type fails here with
     * a ClassCastException.
     */
    public TextView foodFeeText = findView(R.id.tv_canfei);
    public TextView packagingFeeText = findView(R.id.tv_dabaofei);
    public TextView deliveryFeeText = findView(R.id.tv_songcanfei);
    public TextView isAlreadyPaidText = findView(R.id.tv_isalreadypaid);
    public TextView prepayText = findView(R.id.tv_preamount);
    public TextView orderStateText = findView(R.id.tv_orderstate);
    public LinearLayout orderInfoLayout = findView(R.id.lin_order_info);
    public TextView orderTypeText = findView(R.id.tv_waimai_order_type);
    public RelativeLayout priceInfoLayout = findView(R.id.RelativeLaytoutOrderPriceInfo);
    public RelativeLayout priceMainLayout = findView(R.id.RelativeLayoutOrderPriceMainpart);
    public LinearLayout priceMainLayout2 = findView(R.id.RelativeLayoutOrderPriceMainpart2);
    public TextView totalPriceTitle = findView(R.id.OrderInfoTextTotalPriceTitle);
    public TextView thirdTotalText = findView(R.id.OrderInfoTextThirdTotal);
    public TextView fapiaoTotalText = findView(R.id.OrderInfoTextFapiaoTotal);
    public TextView totalPricePrefix = findView(R.id.OrderInfoTextTotalPricePrefix);
    public TextView totalPriceValue = findView(R.id.OrderInfoTextTotalPrice);
    /**
     * payTypeText below copies this reference at construction, so both names point to one widget.
     * Reassigning payWayText afterwards does not update payTypeText.
     */
    public TextView payWayText = findView(R.id.OrderInfoTextPayWay);
    /** The name TakeoutOrderInfoSection uses for payWayText. */
    public TextView payTypeText = payWayText;
    public TextView tuiPriceText = findView(R.id.OrderInfoTextTuiPrice);
    public TextView shengText = findView(R.id.OrderInfoTextSheng);
    public ImageView shengChooseIcon = findView(R.id.iv_sheng_detail_choose);
    public TextView usernameText = findView(R.id.tv_waimai_order_username);
    public TextView phoneNumberText = findView(R.id.tv_waimai_order_phonenumber);
    public TextView orderIdText = findView(R.id.tv_waimai_order_id);
    public ImageView orderTypeIcon = findView(R.id.iv_waimai_order_type);
    public View orderIdLine = findView(R.id.lin_waimai_order_id);
    public TextView orderTimeText = findView(R.id.tv_waimai_order_time);
    public View orderTimeLine = findView(R.id.line_waimai_order_time);
    public RelativeLayout shopNameLayout = findView(R.id.rel_waimai_order_shop_name);
    public TextView shopNameText = findView(R.id.tv_waimai_order_shopname);
    public ImageView nextItemIcon = findView(R.id.iv_waimai_order_next_item);
    public View shopNameLine = findView(R.id.line_tv_waimai_order_shopname);
    public TextView shopAddressText = findView(R.id.tv_waimai_order_adress);
    public View totalPriceLine = findView(R.id.line_waimai_order_totalprice);
    public TextView invoiceText = findView(R.id.tv_waimai_order_invoice);
    public View invoiceLine = findView(R.id.line_waimai_order_invoice);
    public TextView noticeText = findView(R.id.tv_waimai_order_notice);
    public View noticeLine = findView(R.id.line_waimai_order_notice);
    public RelativeLayout shopInfoLayout = findView(R.id.rel_shop_info);
    public RelativeLayout addressInfoLayout = findView(R.id.RelativeLayoutShopAddressInfo);
    public Button addressButton = findView(R.id.BtnAddress);
    public TextView addressValueText = findView(R.id.TextAddress);
    public View addressLine = findView(R.id.LineUnderShopAdress);
    public RelativeLayout contactLayout = findView(R.id.RelativeLayoutShopConactInfo);
    public TextView phoneText = findView(R.id.TextPhone);
    public Button phoneButton = findView(R.id.BtnPhone);
    public RelativeLayout shareLayout = findView(R.id.rel_share);
    public Button shareButton = findView(R.id.btn_share);

    /**
     * host must be an Activity, View or Dialog whose content already holds these ids, because
     * every lookup happens while this object is built. Views added to the host later are not
     * picked up.
     */
    public OrderDetailView(Object host) {
        super(host);
    }

}
