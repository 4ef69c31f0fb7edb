/*
 * Collects the order-finish screen's views: the tips header, the reward rows for vouchers and
 * points, the payment breakdown rows and the load-failure area. Most fields are found in field
 * initializers, which run after ViewFinder has stored the host. A second group of fields then
 * copies those references under other names, so two names share one widget. The constructor
 * finishes by building two nested holders on the same host and finding the OK button and the
 * load-fail layout, all in the same view tree.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;

public final class OrderFinishView extends ViewFinder {

    /**
     * Each view is looked up once while the object is built. A null here means the host is not an
     * Activity, View or Dialog, or it has no view with this id.
     */
    public TitleBarView titleBar = findView(R.id.TitleBar);
    public ScrollView scrollView = findView(R.id.ScrollView);
    public RelativeLayout finishInfoLayout = findView(R.id.relativeLayoutFinishInfo);
    public LinearLayout finishTipsLayout = findView(R.id.LinearLayoutFinishTips);
    public TextView tipsImageText = findView(R.id.tv_tips_image);
    public TextView finishTitleText1 = findView(R.id.OrderFinishTextTitle1);
    public TextView finishTitleText2 = findView(R.id.OrderFinishTextTitle2);
    public View tipsLine = findView(R.id.LineUnderFinishTips);
    public LinearLayout rewardInfoLayout = findView(R.id.LinearLayoutFinishRewardInfo);
    public TextView getImageText = findView(R.id.tv_get_image);
    public LinearLayout rewardInfoContainer = findView(R.id.RelativeLayoutOrderFinishRewardInfo);
    public TextView rewardInfoTitle = findView(R.id.OrderFinishRewardInfoTitle);
    public LinearLayout shopVoucherAndHualaLayout = findView(R.id.LinearLayoutShopVoucherAndHualaVoucher);
    public LinearLayout hualaVoucherLayout = findView(R.id.LinearLayoutHualaVoucher);
    public TextView hualaVoucherTitle = findView(R.id.OrderFinishTextHualalaVoucherTitle);
    public TextView hualaVoucherPrefix = findView(R.id.OrderFinishTextHualalaVoucherPrefix);
    public TextView hualaVoucherValue = findView(R.id.OrderFinishTextHualalaVoucherValue);
    public LinearLayout shopVoucherLayout = findView(R.id.LinearLayoutShopVoucher);
    public TextView shopVoucherTitle = findView(R.id.OrderFinishTextShopVoucherTitle);
    public TextView shopVoucherPrefix = findView(R.id.OrderFinishTextShopVoucherPrefix);
    public TextView shopVoucherValue = findView(R.id.OrderFinishTextShopVoucherValue);
    public LinearLayout returnPointLayout = findView(R.id.LinearLayoutReturnPoint);
    public TextView pointTitle = findView(R.id.OrderFinishTextPointTitle);
    public TextView pointValue = findView(R.id.OrderFinishTextPointValue);
    public View rewardInfoLine = findView(R.id.LineUnderFinishRewardInfo);
    public LinearLayout payInfoLayout = findView(R.id.LinearLayoutFinishPayInfo);
    public TextView payInfoImageText = findView(R.id.tv_PayInfo_image);
    public LinearLayout payInfoContentLayout = findView(R.id.LinearLayoutPayInfo);
    public LinearLayout payHualalaVoucherLayout = findView(R.id.LinearLayoutPayHualalaVoucher);
    public TextView hualalaVoucherTitle2 = findView(R.id.tv_hualalaVoucherTitle);
    public TextView hualalaVoucherValue2 = findView(R.id.tv_hualalaVoucherValue);
    public LinearLayout payHualalaBalanceLayout = findView(R.id.LinearLayoutPayHualalaBalance);
    public TextView hualalaBalanceValue = findView(R.id.tv_HualalaBalanceValue);
    public LinearLayout payThirdLayout = findView(R.id.LinearLayoutPayThird);
    public TextView thirdValue = findView(R.id.tv_thirdValue);
    public LinearLayout payShopVoucherLayout = findView(R.id.LinearLayoutPayShopVoucher);
    public TextView shopVoucherValueText = findView(R.id.tv_ShopVoucherValue);
    public LinearLayout payCreditLayout = findView(R.id.LinearLayoutPayCredit);
    public TextView creditValue = findView(R.id.tv_creditValue);
    public TextView orderDetailTitle = findView(R.id.OrderFinishTextOrderDetailTitle);
    public LinearLayout orderDetailLayout = findView(R.id.relativeLayoutOrderDetail);

    /**
     * The names OrderFinishActivity uses for the rows above. Rewards: voucher is the Hualala
     * voucher given, points the returned shop voucher, balance the returned points. Payment:
     * coupon is the Hualala voucher used, discount the Hualala balance, deduct the third-party
     * payment, reduce the shop voucher, gift the credit. tipText is the second title line.
     */
    public LinearLayout voucherLayout = hualaVoucherLayout;
    /**
     * Java evaluates these initializers in textual order after the lookups above, so each alias
     * copies a reference that has already been found. Reassigning the original field later does
     * not change the alias, and the alias does not change the original.
     */
    public TextView voucherText = hualaVoucherValue;
    public LinearLayout pointsLayout = shopVoucherLayout;
    public TextView pointsText = shopVoucherValue;
    public LinearLayout balanceLayout = returnPointLayout;
    public TextView balanceText = pointValue;
    public LinearLayout rewardLayout = rewardInfoLayout;
    public View rewardDivider = rewardInfoLine;
    public LinearLayout couponLayout = payHualalaVoucherLayout;
    public TextView couponText = hualalaVoucherValue2;
    public LinearLayout discountLayout = payHualalaBalanceLayout;
    public TextView discountText = hualalaBalanceValue;
    public LinearLayout deductLayout = payThirdLayout;
    public TextView deductText = thirdValue;
    public LinearLayout reduceLayout = payShopVoucherLayout;
    public TextView reduceText = shopVoucherValueText;
    public LinearLayout giftLayout = payCreditLayout;
    public TextView giftText = creditValue;
    public TextView tipText = finishTitleText2;
    /**
     * These four fields are left null by the initializers. The constructor sets them after every
     * initializer above has run.
     */
    public OrderInfoHolder payHolder;
    public Button finishOkButton;
    public RelativeLayout loadFailLayout;
    public LoadFailHolder finishHolder;

    public OrderFinishView(Object host) {
        super(host);
        // The holder is handed the same host object as this finder rather than a sub-view.
        payHolder = new OrderInfoHolder(host);
        // By this point super(host) and all field initializers have run, so host is set. The
        // lookup behaves exactly as it would in a field initializer.
        finishOkButton = findView(R.id.BtnFinishOk);
        loadFailLayout = findView(R.id.LinearLayoutLoadFail);
        // A second holder is built on the same host. loadFailLayout, found just above, is looked
        // up in the same view tree.
        finishHolder = new LoadFailHolder(host);
    }
}
