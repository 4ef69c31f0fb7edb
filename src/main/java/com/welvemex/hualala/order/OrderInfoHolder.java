/*
 * Gathers the order detail views into public fields so that binding code can fill them without
 * further lookups. The fields fall into sections: a state header with paid, amount, type and state
 * texts, icons and a share button; rows for shop name, consume password, user name, sex and phone,
 * and time with person count; a price block with totals and pay way; a sheng text with a detail
 * layout and list; five amount rows, each a layout with a title and an amount text; promotion,
 * remark, invoice title and order id rows; and shop address and contact rows with buttons. All
 * lookups run once, in the constructor.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class OrderInfoHolder extends ViewFinder {
    /**
     * orderStateText (tv_orderstate) and orderStateLabel (tv_order_state) are separate views with
     * separate ids, so setting one does not change the other.
     */
    public TextView paidText;
    public TextView preAmountText;
    public TextView orderTypeText;
    public TextView orderStateText;
    public LinearLayout priceMainPart2Layout;
    public LinearLayout orderInfoLayout;

    public TextView orderStateLabel;
    public ImageView stateIcon;
    public ImageView outStateIcon;
    public ImageView orderTypeIcon;
    /**
     * orderStateLayout is a RelativeLayout while orderInfoLayout is a LinearLayout, and
     * orderInfoRelativeLayout is a third, separate view found under rel_order_info.
     */
    public RelativeLayout orderStateLayout;
    public RelativeLayout orderInfoRelativeLayout;
    public TextView tableNameText;
    /**
     * orderTimeText and orderTimeValueText below come from different ids, tv_ordertime and
     * OrderInfoTextOrderTime, so a time shown in both places has to be set on each.
     */
    public TextView orderTimeText;
    public TextView proveText;
    public RelativeLayout shareLayout;
    public Button shareButton;

    public RelativeLayout shopNameLayout;
    public TextView shopNameText;
    public ImageView shopNameNextIcon;
    /**
     * Divider lines such as shopNameLine are typed View, and their lookups carry no cast, so any
     * view class is accepted for those ids.
     */
    public View shopNameLine;
    public RelativeLayout consumePassWordLayout;
    public TextView consumePassWordTitleText;
    public TextView consumePassWordText;
    public View consumePassWordLine;
    /**
     * One text carries the user's name, sex and phone together, as its id says, and there are no
     * separate fields for the three parts.
     */
    public TextView userNameSexPhoneText;
    public View userNameSexPhoneLine;
    public TextView orderTimeValueText;
    public TextView personCountText;
    public View orderTimePersonLine;

    public RelativeLayout priceInfoLayout;
    public RelativeLayout priceMainLayout;
    public TextView totalPriceTitleText;
    public TextView thirdTotalText;
    /**
     * thirdTotalText, fapiaoTotalText and totalPricePrefixText are each their own view beside
     * totalPriceText, found under separate ids.
     */
    public TextView fapiaoTotalText;
    public TextView totalPricePrefixText;
    public TextView totalPriceText;
    public TextView payWayText;
    public TextView tuiPriceText;

    /**
     * The sheng group is a text, a choose icon and a detail layout holding an icon and a list. The
     * list is typed LinearLayout, a ViewGroup, so entries can be added to it as child views.
     */
    public TextView shengText;
    public ImageView shengChooseIcon;
    public RelativeLayout shengDetailLayout;
    public ImageView shengDetailIcon;
    public LinearLayout shengDetailList;

    /**
     * Each of the five amount rows keeps three handles, found separately: its RelativeLayout
     * container, a title text and an amount text.
     */
    public RelativeLayout specialPriceFoodLayout;
    public TextView specialPriceTitleText;
    public TextView specialPriceAmountText;
    public RelativeLayout freeAmountLayout;
    public TextView freeAmountTitleText;
    /**
     * freeAmountText is found under OrderInfoTextSpecielFreeAmount, an id in the special price
     * naming, though it belongs to the free amount row.
     */
    public TextView freeAmountText;
    public RelativeLayout discountLayout;
    public TextView discountTitleText;
    public TextView discountAmountText;
    public RelativeLayout shopVoucherLayout;
    public TextView shopVoucherTitleText;
    public TextView shopVoucherAmountText;
    public RelativeLayout hualalaVoucherLayout;
    public TextView hualalaVoucherTitleText;
    public TextView hualalaVoucherAmountText;
    public View totalPriceLine;
    public RelativeLayout shopPromoLayout;
    public ImageView shopPromoLogo;
    public TextView shopPromoText;
    public View shopPromoLine;
    public TextView orderRemarkText;
    public View orderRemarkLine;
    public TextView orderInvoiceTitleText;
    public View orderInvoiceTitleLine;
    public TextView orderIdText;
    public View orderIdLine;
    public RelativeLayout shopInfoLayout;
    public RelativeLayout shopAddressLayout;
    public Button addressButton;
    public TextView addressText;
    public View shopAddressLine;
    public RelativeLayout shopContactLayout;
    public TextView phoneText;
    public Button phoneButton;

    /**
     * The holded object goes to ViewFinder first, as Java requires super to run before any
     * findView call. Each later cast throws ClassCastException if the layout declares an unrelated
     * view type for that id.
     */
    public OrderInfoHolder(Object holded) {
        super(holded);

        paidText = (TextView) findView(R.id.tv_isalreadypaid);
        preAmountText = (TextView) findView(R.id.tv_preamount);
        orderTypeText = (TextView) findView(R.id.tv_ordertype);
        orderStateText = (TextView) findView(R.id.tv_orderstate);
        // The cast is to LinearLayout though the id reads RelativeLayoutOrderPriceMainpart2, and
        // it is the cast, not the id name, that sets the type the layout must declare.
        priceMainPart2Layout = (LinearLayout) findView(R.id.RelativeLayoutOrderPriceMainpart2);
        orderInfoLayout = (LinearLayout) findView(R.id.lin_order_info);
        orderStateLabel = (TextView) findView(R.id.tv_order_state);
        stateIcon = (ImageView) findView(R.id.iv_state);
        outStateIcon = (ImageView) findView(R.id.iv_out_state);
        orderTypeIcon = (ImageView) findView(R.id.iv_ordertypeicon);
        // This is cast to RelativeLayout while its id starts with lin_, the reverse of
        // lin_order_info just above, which is cast to LinearLayout.
        orderStateLayout = (RelativeLayout) findView(R.id.lin_order_state);
        orderInfoRelativeLayout = (RelativeLayout) findView(R.id.rel_order_info);
        tableNameText = (TextView) findView(R.id.tv_tablename);
        orderTimeText = (TextView) findView(R.id.tv_ordertime);
        proveText = (TextView) findView(R.id.tv_orderprove);
        shareLayout = (RelativeLayout) findView(R.id.rel_share);
        shareButton = (Button) findView(R.id.btn_share);
        shopNameLayout = (RelativeLayout) findView(R.id.RelativeLayoutShopName);
        shopNameText = (TextView) findView(R.id.OrderInfoTextShopName);
        shopNameNextIcon = (ImageView) findView(R.id.OrderInfoNextItem);
        shopNameLine = findView(R.id.LineBelowShopName);
        consumePassWordLayout = (RelativeLayout) findView(R.id.RelativeLayoutConsumePassWord);
        consumePassWordTitleText = (TextView) findView(R.id.OrderInfoTextConsumePassWordTitle);
        consumePassWordText = (TextView) findView(R.id.OrderInfoTextConsumePassWord);
        consumePassWordLine = findView(R.id.LineUnderComsumePassWord);
        userNameSexPhoneText = (TextView) findView(R.id.OrderInfoTextUserNameAndSexAndPhone);
        userNameSexPhoneLine = findView(R.id.LineUnderUserNameAndSexAndPhone);
        orderTimeValueText = (TextView) findView(R.id.OrderInfoTextOrderTime);
        personCountText = (TextView) findView(R.id.OrderInfoPersonCount);
        orderTimePersonLine = findView(R.id.LineUnderOderTimeAndPersonCount);
        priceInfoLayout = (RelativeLayout) findView(R.id.RelativeLaytoutOrderPriceInfo);
        priceMainLayout = (RelativeLayout) findView(R.id.RelativeLayoutOrderPriceMainpart);
        totalPriceTitleText = (TextView) findView(R.id.OrderInfoTextTotalPriceTitle);
        thirdTotalText = (TextView) findView(R.id.OrderInfoTextThirdTotal);
        fapiaoTotalText = (TextView) findView(R.id.OrderInfoTextFapiaoTotal);
        totalPricePrefixText = (TextView) findView(R.id.OrderInfoTextTotalPricePrefix);
        totalPriceText = (TextView) findView(R.id.OrderInfoTextTotalPrice);
        payWayText = (TextView) findView(R.id.OrderInfoTextPayWay);
        tuiPriceText = (TextView) findView(R.id.OrderInfoTextTuiPrice);

        shengText = (TextView) findView(R.id.OrderInfoTextSheng);
        shengChooseIcon = (ImageView) findView(R.id.iv_sheng_detail_choose);
        shengDetailLayout = (RelativeLayout) findView(R.id.RelativeLaytoutShengDetail);
        shengDetailIcon = (ImageView) findView(R.id.iv_sheng_detail_icon_blank);
        shengDetailList = (LinearLayout) findView(R.id.LinearLayoutShengDetail);

        specialPriceFoodLayout = (RelativeLayout) findView(R.id.RelativeLaytoutSpecielPriceFood);
        specialPriceTitleText = (TextView) findView(R.id.OrderInfoTextSpecielPriceTitle);
        specialPriceAmountText = (TextView) findView(R.id.OrderInfoTextSpecielPriceAmount);
        freeAmountLayout = (RelativeLayout) findView(R.id.RelativeLaytoutFreeAmount);
        freeAmountTitleText = (TextView) findView(R.id.OrderInfoTextFreeAmountTitle);
        freeAmountText = (TextView) findView(R.id.OrderInfoTextSpecielFreeAmount);
        discountLayout = (RelativeLayout) findView(R.id.RelativeLaytoutDiscountAmount);
        discountTitleText = (TextView) findView(R.id.OrderInfoTextDisCountTitle);
        discountAmountText = (TextView) findView(R.id.OrderInfoTextDicountAmount);
        shopVoucherLayout = (RelativeLayout) findView(R.id.RelativeLaytoutShopVoucherAmount);
        shopVoucherTitleText = (TextView) findView(R.id.OrderInfoTextShopVoucherTitle);
        shopVoucherAmountText = (TextView) findView(R.id.OrderInfoTextShopVoucherAmount);
        hualalaVoucherLayout = (RelativeLayout) findView(R.id.RelativeLaytoutHualalaVouhcer);
        hualalaVoucherTitleText = (TextView) findView(R.id.OrderInfoTextHualalaVoucherTitle);
        hualalaVoucherAmountText = (TextView) findView(R.id.OrderInfoTextHualalaVoucherAmount);
        totalPriceLine = findView(R.id.LineUnderTotalPrice);
        // The promotion row's container id, rl_shop_pro_info, follows the short naming used at the
        // top, while its logo, text and line use the OrderInfoText and LineUnder names.
        shopPromoLayout = (RelativeLayout) findView(R.id.rl_shop_pro_info);
        shopPromoLogo = (ImageView) findView(R.id.OrderInfoTextShopPromotionInfoLogo);
        shopPromoText = (TextView) findView(R.id.OrderInfoTextShopPromotionInfo);
        shopPromoLine = findView(R.id.LineUnderShopPromotionInfo);
        orderRemarkText = (TextView) findView(R.id.OrderInfoTextOrderRemark);
        orderRemarkLine = findView(R.id.LineUnderOrderRemark);
        orderInvoiceTitleText = (TextView) findView(R.id.OrderInfoTextOrderInvoiceTitle);
        orderInvoiceTitleLine = findView(R.id.LineUnderOrderInvoiceTitle);
        orderIdText = (TextView) findView(R.id.OrderInfoTextOrderID);
        orderIdLine = findView(R.id.LineUnderOrderID);
        shopInfoLayout = (RelativeLayout) findView(R.id.RelativeShopInfo);
        shopAddressLayout = (RelativeLayout) findView(R.id.RelativeLayoutShopAddressInfo);
        // The address and phone rows each pair a text with a Button found under its own id, so the
        // button and the text are separate objects to wire.
        addressButton = (Button) findView(R.id.BtnAddress);
        addressText = (TextView) findView(R.id.TextAddress);
        shopAddressLine = findView(R.id.LineUnderShopAdress);
        shopContactLayout = (RelativeLayout) findView(R.id.RelativeLayoutShopConactInfo);
        phoneText = (TextView) findView(R.id.TextPhone);
        phoneButton = (Button) findView(R.id.BtnPhone);

    }
}
