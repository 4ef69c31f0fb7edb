package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvemex.hualala.pay.AlipayChecker;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.OrderWaitingDialog;
import com.welvemex.hualala.ui.PaymentWaitingDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ActivityHelper;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

/**
 * The activity is its own click listener and checked-change listener for many widgets, so onClick
 * and onCheckedChanged dispatch on the view id rather than on the listener instance.
 */
public class OrderPayInfoActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Static, so one value is shared by every instance; queryPayResult copies it into the order's
	 * extra pay info when the WeChat channel (payChannel 1) is in use.
	 */
	public static String payCode = "";

	TitleBarView titleBar5;
	private RelativeLayout settlementRow;
	private RelativeLayout creditPayRow;							//用户透支
	private RelativeLayout giftTicketRow;
	private RelativeLayout shopVoucherRow;						//商家优惠卷
	/**
	 * The order passed in the "UserOrder" extra; nearly every method reads amounts and flags from
	 * it, and it is forwarded as a parcelable to the next screen.
	 */
	UserOrder userOrder;
	UserInfo userInfo;

	private InputMethodManager inputMethodManager;
	private int sourceViewCode;										//跳转过来的Activity的Code
	TextView shopVoucherRebateValue;
	PaymentWaitingDialog waitDialog;
	private boolean userReloadPending;
	private RelativeLayout deliveryRow;
	private ImageView onlinePayArrow;
	private RelativeLayout rebateRow;
	private RelativeLayout shopVoucherRebateRow;
	private RelativeLayout alipayClientRow;
	private RelativeLayout memberCardRow; 								//会员卡
	private RelativeLayout memberMoneyRow; 							//会员金额
	private RelativeLayout memberPointRow; 							//会员积分
	private RelativeLayout packagingRow;							//打包费
	private Button payButton;
	private LinearLayout onlinePayLayout;							//在线支付
	private LinearLayout shopPayLayout;								//店铺支付
	private CheckBox shopVoucherCheckBox;
	private CheckBox shopVoucherCheck;
	private CheckBox creditPayCheck;									//透支支付
	private LinearLayout paymentMethodLayout;
	private TextView shopVoucherLabel;
	private TextView shopVoucherValue;
	private TextView shopPayTotalTitle;									//店铺支付标题
	private TextView shopPayTotalValue;									//店铺支付总金额
	private TextView packagingPrice;
	private TextView deliveryPrice;										//外卖价格
	private RadioGroup payWayGroup;									//付款方式
	private TextView platformVoucherLabel;
	private TextView platformVoucherTip;
	private TextView platformVoucherValue;
	private TextView memberPointValue;								//用积分支付
	private TextView memberMoneyValue;								//用卡支付
	private RelativeLayout payNumRow;
	private RadioGroup fastPayWayGroup;								//快捷付款方式
	RadioButton alipayRadio;									//支付宝
	RadioButton wechatRadio;									//微信
	private TextView balanceTip;
	private TextView balanceValue;
	private ImageView creditPayIcon;
	private TextView creditPayTip;
	private TextView creditPayValue;
	private TextView extraPayValue;
	private TextView rebateVoucherValue;
	private RelativeLayout platformVoucherRow;
	private TextView orderTotalValue;										//订单总计
	private TextView giftTicketValue;
	private ToggleButton giftTicketToggle;
	private ToggleButton memberMoneyToggle;
	private ToggleButton memberPointToggle;
	private ToggleButton balanceToggle;
	private TextView memberMoneyTip;
	private TextView memberPointTip;
	private View shopVoucherDivider;									//商家优惠卷线
	private View rebateDivider;
	private TextView songVoucherValue;
	private TextView dishPriceValue;									//菜品金额
	private TextView pickupDeliveryPrice;
	private TextView giftTicketTotal;
	private TextView memberPointTotal;
	private TextView memberMoneyTotal;
	private TextView voucherTotal;
	private View memberCardDivider;
	private View deliveryFeeDivider;
	private LinearLayout payInfoLayout;
	private View balanceDivider;
	private View creditPayDivider;
	private LinearLayout rebateInfoLayout;
	private ScrollView scrollView;
	private RelativeLayout fastPayWayRow;

	//微信接口
	IWXAPI wxApi;
	Button dialogBackButton;
	boolean payDialogShowing;
	Timer timeoutTimer;

	private String balanceAmount;				//余额
	/**
	 * The amount still to be paid by WeChat or Alipay once balance and checked credit are
	 * deducted; set by formatDifference and sent as record.payment.
	 */
	private String payableAmount;				//需要支付金额
	/**
	 * The shop discount amount currently applied, chosen by getShopPreType in recalculateAmounts:
	 * the default discount, the shop gift amount, the card discount or "0".
	 */
	private String cardDiscountAmount;

	/**
	 * Platform voucher amount that could be used; it only counts toward the payment through
	 * getPlatformVoucherAmount, which returns "0" while its checkbox is unchecked.
	 */
	private String platformVoucherAmount;					//代金券
	private String creditPayAmount;						//透支
	private String defaultPreferential;
	private boolean fromOrderDetail;
	private String songPreferential;

	/**
	 * Shop discount kind, matching the labels the code shows: "0" default discount, "1" shop
	 * electronic gift voucher, "2" no discount, "3" member card discount.
	 */
	String promotionType;
	ArrayList<ChooseShopVoucherInfo> shopVoucherList;
	ChooseShopVoucherInfo selectedShopVoucher;
	String selectedItemId;
	private int itemId;
	/**
	 * Sum of the applied shop discount and the counted platform voucher, set at the end of
	 * recalculateAmounts.
	 */
	private float totalAmount;
	/**
	 * What is left after the shop discount, points, card money and counted voucher, clamped to 0;
	 * balance and credit are taken from this amount.
	 */
	private float remainingAmount;
	private float amountAfterPoints;
	private float amountAfterMoney;
	private String rebateAmount;
	private String balanceText;
	float pointsAmount;									//积分
	float moneyAmount;									//卡
	/**
	 * Amount payable after the shop discount, fees, promotions and free items, as computed by
	 * computeRemainingAmount; shown as the pay-at-shop total.
	 */
	private float shopPayable;

	/**
	 * 用户支付方法，1为到店/货到付款
	 */
	int payWay;
	/**
	 * payWay 0 is online payment (onlinePayRadio) and payWay 1 is pay at shop or on delivery
	 * (shopPayRadio); submitPayment sends it as record.isOfflinePay.
	 */
	RadioButton shopPayRadio;
	RadioButton onlinePayRadio;

	//支付时使用哪种支付方式，1为微信，2为支付宝
	int payChannel = 1;

	int payStatus = 0;

	int paymentRetries = 0;

	/**
	 * 是否使用会员卡
	 */
	private boolean useMemberMoney = true;

	/**
	 * 是否使用积分
	 */
	private boolean useMemberPoints = true;

	/**
	 * 是否使用余额
	 */
	private boolean usePlatformBalance = true;

	/**
	 * Helper objects built with this activity; onResume posts message 10 to uiHandler, and
	 * payCallback receives the result of every OrderRequest call made here.
	 */
	public Handler uiHandler = new OrderPayInfoHandler(this);

	ResultListener payCallback = new PayResultCallback(this);

	/**
	 * Produces the "save X" text when the default discount is non-zero and also records the
	 * present info; when the discount is zero songPreferential keeps its earlier value.
	 */
	private String resolveDefaultPreferential() {
		if (!"0".equals(this.getPreferentialAmount())) {
			defaultPreferential = "省" + this.getPreferentialAmount();
			songPreferential = userOrder.getPresentInfo();
		} else {
			defaultPreferential = "";
		}
		return defaultPreferential;
	}

	/**
	 * Opens the order detail screen with beforeView 10 and the current order, then finishes this
	 * activity so back does not return here.
	 */
	static void openOrderDetail(OrderPayInfoActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", activity.userOrder);
		intent.putExtra("beforeView", 10);
		intent.putExtras(bundle);
		intent.putExtra("isOrderDetailAfterFinish", true);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Both branches set the same balance text; only the visibility of the balance row and its
	 * divider depends on whether the cash balance total parses to "0".
	 */
	private void refreshBalanceRow() {
		String cashBalanceTotal = String.valueOf(MiscUtils
				.parseNumber(userOrder.getCashBalanceTotal()));

		Log.i("OrderPay", "balancePay" + balanceText + "cashBalanceTotal" + cashBalanceTotal);

		if (!cashBalanceTotal.equals("0")) {
			this.balanceValue.setText(this.balanceText);
			this.settlementRow.setVisibility(View.VISIBLE);
			this.balanceDivider.setVisibility(View.VISIBLE);
		} else {
			this.balanceValue.setText(this.balanceText);
			this.settlementRow.setVisibility(View.GONE);
			this.balanceDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the order-finished screen with beforeView 1 and the order, then finishes this
	 * activity.
	 */
	static void openOrderFinish(OrderPayInfoActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, OrderFinishActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", activity.userOrder);
		intent.putExtras(bundle);
		intent.putExtra("beforeView", 1);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Renders the fields set by recalculateAmounts: member card rows, the shop discount row
	 * (different rules for online and pay-at-shop), the platform voucher, the extra payment and
	 * its channel radios, rebate, balance and credit colours.
	 */
	private void refreshPaymentDisplay() {
		// By operator precedence this reads (points payable and point balance non-zero) or money
		// balance non-zero, so a card with money but no usable points still shows the member card
		// row.
		if ((userOrder.getIsPointCanPay().equals("1"))
				&& (NumberUtils.parseFloat(this.userOrder.getPointBalance()) != 0.0D)
				|| (NumberUtils.parseFloat(userOrder.getMoneyBalance()) != 0.0D)) {
			this.memberCardRow.setVisibility(View.VISIBLE);
			this.memberCardDivider.setVisibility(View.VISIBLE);

			this.memberPointTip.setVisibility(View.VISIBLE);
			this.memberPointValue.setVisibility(View.VISIBLE);
			this.memberMoneyTip.setVisibility(View.VISIBLE);
			this.memberMoneyValue.setVisibility(View.VISIBLE);

			// Inside the visible card block, each sub-row is hidden on its own: points when points
			// can't pay or are worth nothing, money when the money balance is not positive.
			if ((userOrder.getIsPointCanPay().equals("0")
					|| NumberUtils.parseFloat(userOrder.getCardPointAsMoney()) <= 0)) {
				this.memberPointTip.setVisibility(View.GONE);
				this.memberPointValue.setVisibility(View.GONE);
				this.memberPointRow.setVisibility(View.GONE);
			}
			if (NumberUtils.parseFloat(userOrder.getMoneyBalance()) <= 0) {
				this.memberMoneyTip.setVisibility(View.GONE);
				this.memberMoneyValue.setVisibility(View.GONE);
				this.memberMoneyRow.setVisibility(View.GONE);
			}

			this.memberMoneyValue.setText(MiscUtils
					.formatDecimal(moneyAmount));
			this.memberPointValue.setText(MiscUtils
					.formatDecimal(pointsAmount));

			this.memberPointTotal.setText("积分总额" + userOrder.getPointBalance());
			this.memberMoneyTotal.setText("卡总额" + userOrder.getMoneyBalance());
		} else {
			this.memberCardRow.setVisibility(View.GONE);
			this.memberCardDivider.setVisibility(View.GONE);
		}

		// payWay 1 means paying at the shop or on delivery; in that mode the shop discount row is
		// display-only (checkbox and arrow hidden) and its amount feeds shopPayTotalValue.
		boolean pickupMode = payWay == 1;

		//商家优惠显示
		if (pickupMode) {
			resolveDefaultPreferential();

			//优惠金额
			this.shopVoucherRow.setVisibility(View.VISIBLE);
			this.shopVoucherDivider.setVisibility(View.VISIBLE);
			shopVoucherCheckBox.setVisibility(View.GONE);
			onlinePayArrow.setVisibility(View.GONE);
			songVoucherValue.setVisibility(View.GONE);
			this.shopPayTotalValue.setText(MiscUtils
					.formatDecimal(shopPayable));
			//到店支付不能用礼券，改用会员卡优惠、默认优惠或不使用优惠
			if ("1".equals(promotionType)) {
				// Chooses a replacement for a gift voucher, in priority order: a non-zero card
				// discount gives "3", else a non-zero default discount gives "0", else "2"; e.g.
				// card discount 0 and default discount 5 gives "0".
				String promotionformat = MiscUtils
						.formatNumberString(userOrder.getCardDiscountAmount());
				if (!promotionformat.equals("0")) {
					promotionType = "3";
				} else if (!(MiscUtils.formatNumberString(
						userOrder.getDefaultDiscountAmount()).equals("0"))) {
					promotionType = "0";
				} else {
					promotionType = "2";
				}
			}
			if (("3").equals(promotionType)) {

				String cardLimit = MiscUtils
						.formatNumberString(userOrder.getCardDiscountAmount());

				if (!cardLimit.equals("0")) {
					promotionType = "3";
					this.shopVoucherValue.setTextColor(getResources()
							.getColor(R.color.suc_text));
					this.shopVoucherLabel.setText("会员卡优惠");
					this.shopVoucherValue.setText("省"
							+ MiscUtils.formatNumberString(userOrder
									.getCardDiscountAmount()));
					this.cardDiscountAmount = userOrder.getCardDiscountAmount();
					// Recomputes the pay-at-shop total with the card discount; e.g. food 100,
					// packaging 2, service 5, card discount 10, promotion 0, free 0 gives 97.
					shopPayable = computeRemainingAmount(
							userOrder.getFoodAmount(),
							userOrder.getTakeoutPackagingAmount(),
							userOrder.getServiceAmount(),
							this.cardDiscountAmount,
							userOrder.getPromotionTotalAmount(),
							userOrder.getFreeAmount(),
							getShopPreType());
					this.shopPayTotalValue.setText(MiscUtils
							.formatDecimal(shopPayable));
				}
			} else if ("0".equals(promotionType)) {
				String shopDiscountAmt = MiscUtils
						.formatNumberString(userOrder.getDefaultDiscountAmount());
				if ((!(shopDiscountAmt.equals("0")))) {
					promotionType = "0";
					// Within this branch payWay is always 1, so the checkbox test is bypassed and
					// the default discount is applied and coloured as active.
					if (!this.getPreferentialAmount().equals("0")) {
						shopVoucherLabel.setText("默认优惠");
						defaultPreferential = "省" + this.getPreferentialAmount();
						//选中状态商家优惠金额
						if (shopVoucherCheckBox.isChecked()
								|| payWay == 1) {
							shopVoucherValue.setTextColor(getResources().getColor(R.color.suc_text));
							this.cardDiscountAmount = this.getPreferentialAmount();
							shopPayable = computeRemainingAmount(
									userOrder.getFoodAmount(),
									userOrder.getTakeoutPackagingAmount(),
									userOrder.getServiceAmount(),
									this.cardDiscountAmount,
									userOrder.getPromotionTotalAmount(),
									userOrder.getFreeAmount(),
									getShopPreType());
							this.shopPayTotalValue.setText(MiscUtils.formatDecimal(shopPayable));
						} else {
							shopVoucherValue.setTextColor(getResources().getColor(R.color.f000000));
						}
						shopVoucherValue.setText(defaultPreferential);
					}
					songPreferential = userOrder.getPresentInfo();
					// The present text drives the arrow and second line under the discount row; an
					// empty string hides both.
					if (songPreferential.equals("")) {
						onlinePayArrow.setVisibility(View.GONE);
						songVoucherValue.setVisibility(View.GONE);
					} else {
						onlinePayArrow.setVisibility(View.VISIBLE);
						songVoucherValue.setVisibility(View.VISIBLE);
						songVoucherValue.setText(songPreferential);
					}
				}
			} else if (("2").equals(promotionType)) {
				// A preferential flag of "2" on the order hides the whole shop discount row;
				// otherwise the row stays with a "no discount" label and no amount.
				if (userOrder.getPreferentialFlg().equals("2")) {
					shopVoucherRow.setVisibility(View.GONE);
					shopVoucherDivider.setVisibility(View.GONE);
				} else {
					shopVoucherCheckBox.setVisibility(View.GONE);
					shopVoucherLabel.setText("不使用优惠");
					shopVoucherValue.setText("");
				}
				// With no shop discount the pay-at-shop total is the plain sum of food, packaging
				// and service minus promotions and free items, clamped at 0.
				this.cardDiscountAmount = "0";
				shopPayable = computeRemainingAmount(
						userOrder.getFoodAmount(),
						userOrder.getTakeoutPackagingAmount(),
						userOrder.getServiceAmount(),
						this.cardDiscountAmount,
						userOrder.getPromotionTotalAmount(),
						userOrder.getFreeAmount(),
						getShopPreType());
				this.shopPayTotalValue.setText(MiscUtils.formatDecimal(shopPayable));
			}
		} else {
			resolveDefaultPreferential();
			this.shopVoucherRow.setVisibility(View.VISIBLE);
			this.shopVoucherDivider.setVisibility(View.VISIBLE);
			onlinePayArrow.setVisibility(View.GONE);
			songVoucherValue.setVisibility(View.GONE);
			// Online payment: the default discount text is shown when non-zero; otherwise the
			// present info, if any, becomes the label.
			if (("0").equals(promotionType)) {
				if (!(getPreferentialAmount().equals("0"))) {
					shopVoucherLabel.setText("默认优惠");
					defaultPreferential = "省" + getPreferentialAmount();
					if (shopVoucherCheckBox.isChecked()) {
						shopVoucherValue.setTextColor(getResources().getColor(R.color.suc_text));
					} else {
						shopVoucherValue.setTextColor(getResources().getColor(R.color.f000000));
					}
					shopVoucherValue.setText(defaultPreferential);
				} else if (!(TextUtils.isEmpty(userOrder
						.getPresentInfo()))) {

					defaultPreferential = userOrder.getPresentInfo();

					shopVoucherLabel.setText(defaultPreferential);
					shopVoucherValue.setText("");
				}
				songPreferential = userOrder.getPresentInfo();
				if (songPreferential.equals("")) {
					onlinePayArrow.setVisibility(View.GONE);
					songVoucherValue.setVisibility(View.GONE);
				} else {
					onlinePayArrow.setVisibility(View.VISIBLE);
					songVoucherValue.setVisibility(View.VISIBLE);
					songVoucherValue.setText(songPreferential);
				}
				this.giftTicketTotal.setText("商代券总额"
						+ userOrder.getGiftValueTotal());
			} else if (("1").equals(promotionType)) {
				// The gift voucher amount is capped by getShopGiftAmount; a zero result, including
				// no voucher selected, hides the row.
				String shopGiftAmount = MiscUtils
						.formatNumberString(getShopGiftAmount());

				if ("0".equals(shopGiftAmount)) {
					shopVoucherRow.setVisibility(View.GONE);
					shopVoucherDivider.setVisibility(View.GONE);
				} else {
					shopVoucherLabel.setText("商家电子代金券");
					shopVoucherValue.setText("抵" + MiscUtils
							.formatNumberString(getShopGiftAmount()));
					if (shopVoucherCheckBox.isChecked()) {
						shopVoucherValue.setTextColor(getResources().getColor(R.color.suc_text));
					} else {
						shopVoucherValue.setTextColor(getResources().getColor(R.color.f000000));
					}
				}
			} else if (("3").equals(promotionType)) {
				shopVoucherValue.setTextColor(getResources().getColor(R.color.suc_text));
				shopVoucherLabel.setText("会员卡优惠");
				shopVoucherValue.setText("省" + MiscUtils
						.formatNumberString(userOrder.getCardDiscountAmount()));
				this.giftTicketTotal.setText("商代券总额"
						+ userOrder.getGiftValueTotal());

			} else if (("2").equals(promotionType)) {
				if (userOrder.getPreferentialFlg().equals("2")) {
					shopVoucherRow.setVisibility(View.GONE);
					shopVoucherDivider.setVisibility(View.GONE);
				} else {
					shopVoucherCheckBox.setVisibility(View.GONE);
					shopVoucherLabel.setText("不使用优惠");
					shopVoucherValue.setText("");
				}
				this.giftTicketTotal.setText("商代券总额" + userOrder.getGiftValueTotal());
			} else {
				Log.i("OrderPay", "selectedPromotionType" + promotionType);
				this.shopVoucherRow.setVisibility(View.GONE);
				this.shopVoucherDivider.setVisibility(View.GONE);
				if (NumberUtils.parseFloat(userOrder.getGiftValueTotal()) > 0.0F) {
					this.giftTicketTotal.setText("商代券总额"
							+ userOrder.getGiftValueTotal());

				} else {
					this.giftTicketRow.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(userOrder.getGiftValueTotal())
					&& !giftTicketTotal.getText().toString().equals("商代券总额0")) {
				this.giftTicketRow.setVisibility(View.GONE);
			} else {
				this.giftTicketRow.setVisibility(View.GONE);
			}
		}
		// 平台代金券(显示，抵值，复选框）
		if (!(TextUtils.isEmpty(platformVoucherAmount))) {
			if (MiscUtils.formatNumberString(platformVoucherAmount)
					.equals("0")) {
				platformVoucherRow.setVisibility(View.GONE);
				shopVoucherCheck.setVisibility(View.GONE);
				shopVoucherCheck.setChecked(false);
			} else {
				voucherTotal.setText("券总额"
						+ userOrder.getVoucherBalance());
				shopVoucherCheck.setVisibility(View.VISIBLE);
				platformVoucherLabel.setPadding(0, 0, 0, 0);
				if (shopVoucherCheck.isChecked()) {
					platformVoucherValue.setTextColor(getResources()
							.getColor(R.color.price_red_color));
				} else {
					platformVoucherValue.setTextColor(getResources()
							.getColor(R.color.f000000));
				}
			}
			platformVoucherValue.setText("抵"
					+ MiscUtils.formatNumberString(platformVoucherAmount));

		}

		// Nothing left to pay online: both channel radios are shown unchecked and made
		// unclickable, and the pay amount row is hidden.
		if ("0".equals(MiscUtils.formatNumberString(payableAmount))) {
			extraPayValue.setTextColor(getResources().getColor(R.color.f000000));
			wechatRadio.setButtonDrawable(R.drawable.checked_no);
			alipayRadio.setButtonDrawable(R.drawable.checked_no);
			wechatRadio.setClickable(false);
			alipayRadio.setClickable(false);
			payNumRow.setVisibility(View.GONE);
		} else {
			extraPayValue.setTextColor(getResources().getColor(R.color.price_red_color));
			wechatRadio.setButtonDrawable(R.drawable.radio_btn);
			alipayRadio.setButtonDrawable(R.drawable.radio_btn);
			(payChannel == 1 ? wechatRadio : alipayRadio).setChecked(true);
			wechatRadio.setClickable(true);
			alipayRadio.setClickable(true);
			paymentMethodLayout.setVisibility(View.VISIBLE);
			payNumRow.setVisibility(View.VISIBLE);
		}

		extraPayValue.setText(MiscUtils
				.formatNumberString(payableAmount));

		// 订单总价
		String orderPayTotal = "<font color='#999999'>¥ </font>"
				+ "<font color='#4d4b47'><b>"
				+ MiscUtils.formatNumberString(new DecimalFormat("0.00").format(totalAmount))
				+ "</b></font>";
		// The rebate row shows only when recalculateAmounts produced a non-zero rebate, which
		// happens only while no platform voucher is counted.
		if (!(MiscUtils.formatNumberString(rebateAmount).equals("0"))) {
			this.rebateVoucherValue.setText(MiscUtils
					.formatNumberString(rebateAmount));
			rebateRow.setVisibility(View.VISIBLE);
			rebateDivider.setVisibility(View.VISIBLE);
		} else {
			rebateRow.setVisibility(View.GONE);
			rebateDivider.setVisibility(View.GONE);
		}

		refreshBalanceRow();

		//透支显示
		if ("0".equals(MiscUtils.formatNumberString(creditPayAmount))) {
			this.creditPayValue.setTextColor(getResources().getColor(
					R.color.f000000));
		} else if ((!("0".equals(MiscUtils.formatNumberString(creditPayAmount))))
				&& (creditPayCheck.isChecked())) {
			this.creditPayValue
					.setTextColor(getResources().getColor(
							R.color.price_red_color));
		} else if ((!("0".equals(MiscUtils
				.formatNumberString(creditPayAmount))))
				&& (!(creditPayCheck.isChecked()))) {
			this.creditPayValue.setTextColor(getResources().getColor(
					R.color.f000000));
		}
		this.creditPayValue.setText(MiscUtils
				.formatNumberString(creditPayAmount));
	}

	/**
	 * 提交支付
	 */
	private void submitPayment() {
		// Payment is refused when the food amount string is exactly "0", "0.0" or "0.00"; any
		// other text, including other zero spellings, passes through.
		if (!userOrder.getFoodAmount().equals("0.0") && !userOrder.getFoodAmount().equals("0")
				&& !userOrder.getFoodAmount().equals("0.00")) {
			int payChannelWeixin = payChannel;
			// An order already past status "0" gets the waiting dialog in orderWaitingDialog; otherwise a
			// loading dialog. queryPayResult checks loadingView to tell these apart.
			if (!userOrder.getOrderStatus().equals("0")) {
				orderWaitingDialog = new OrderWaitingDialog(this);
				orderWaitingDialog.setCancelable(false);
				orderWaitingDialog.show();
			} else {
				loadingView = new LoadingDialog(this,
						"正在支付您的订单！先吃两口....",
						R.anim.loading);
				loadingView.show();
			}

			new OrderRequest(this);
			// The numeric argument to RequestParams is passed through unchanged; each request kind
			// in this class uses its own value.
			RequestParams requestParams = new RequestParams(4);
			requestParams.put("record.orderKey", userOrder.getOrderKey());
			requestParams.put("record.balance", balanceAmount);
			requestParams.put("record.voucherBalance", getPlatformVoucherAmount());
			// A gift voucher type with no voucher selected is sent as "2" with zero gift fields,
			// so the server sees no shop discount; types "3", "2" and "0" send only the type.
			if ("1".equals(getShopPreType())) {
				if (selectedShopVoucher != null) {
					requestParams.put("record.shopPreType", getShopPreType());
					requestParams.put("record.giftPayItems", selectedShopVoucher.getItemId());
					requestParams.put("record.giftPayAmount", getShopGiftAmount());
				} else {
					requestParams.put("record.giftItemID", "0");
					requestParams.put("record.giftAmount", "0");
					requestParams.put("record.shopPreType", "2");
				}
			} else if ("3".equals(getShopPreType())) {
				requestParams.put("record.shopPreType", "3");
			} else if ("2".equals(getShopPreType())) {
				requestParams.put("record.shopPreType", "2");
			} else if ("0".equals(getShopPreType())) {
				requestParams.put("record.shopPreType", "0");
			} else {
				requestParams.put("record.shopPreType", getShopPreType());
				requestParams.put("record.giftItemID", "");
				requestParams.put("record.giftAmount", "");
			}

			requestParams.put("record.cardID", userOrder.getCardId());
			// Points and card money are sent as computed by recalculateAmounts, not the card
			// balances loaded in onCreate.
			requestParams.put("record.pointBalance", MiscUtils.formatDecimal(pointsAmount));
			requestParams.put("record.moneyBalance", MiscUtils.formatDecimal(moneyAmount));
			requestParams.put("record.creditBalance", getCreditPayAmount());
			requestParams.put("record.isOfflinePay", Integer.valueOf(payWay));
			requestParams.put("record.payment", payableAmount);
			// payChannel 1 selects the "weixin" bank code; any other value, including 2 set when
			// WeChat is unavailable, selects "alipay".
			if (payChannelWeixin == 1) {
				requestParams.put("record.bankCode", "weixin");
			} else {
				requestParams.put("record.bankCode", "alipay");
			}
			OrderRequest.pay(requestParams, payCallback, userOrder);
		} else {
			ToastUtils.show("订单总价为0，请您选择有价商品～");
		}
	}

	//退出时销毁对话框和计时器
	final void dismissPayDialog() {
		// The finally block nulls the dialog even when cancel throws, so a later call never
		// retries a dialog that failed to cancel.
		if (orderWaitingDialog != null) {
			try {
				orderWaitingDialog.cancel();
			} catch (Exception e) {
				return;
			} finally {
				orderWaitingDialog = null;
			}
		}
	}

	final void cancelTimeoutTimer() {
		// Same pattern as dismissPayDialog: the timer reference is cleared whether or not cancel
		// succeeds, so a second call is a no-op.
		if (timeoutTimer != null) {
			try {
				timeoutTimer.cancel();
			} catch (Exception e) {
				return;
			} finally {
				timeoutTimer = null;
			}
		}
	}

	/**
	 * Caps an amount at maxRatio × ratio and floors it at 0; e.g. amount 50 with points worth "30"
	 * and ratio "1" gives 30, amount 20 gives 20, amount -5 gives 0.
	 */
	private static float capAmount(float pointsBalance, String maxRatio,
			String ratio) {
		float maxRatioValue = NumberUtils.parseFloat(maxRatio)
				* NumberUtils.parseFloat(ratio);

		if (pointsBalance <= 0)
			pointsBalance = 0F;
		else if (maxRatioValue <= pointsBalance)
			pointsBalance = maxRatioValue;
		return pointsBalance;
	}

	/**
	 * 计算实际需要支付的价格，小于0时为0
	 */
	private static float computeRemainingAmount(String foodAmount,
			String packagingAmount, String serviceAmount, String discount,
			String promotionAmount, String scoreAmount, String cashtype) {
		// Adds food, packaging and service, subtracts discount, promotion and free amounts, and
		// returns 0 when the result is negative; e.g. 100 + 2 + 5 − 10 − 0 − 0 = 97.
		float result = 0;
		float remaining = NumberUtils.parseFloat(foodAmount)
				+ NumberUtils.parseFloat(packagingAmount)
				+ NumberUtils.parseFloat(serviceAmount)
				- NumberUtils.parseFloat(discount)
				- NumberUtils.parseFloat(promotionAmount) - NumberUtils.parseFloat(scoreAmount);
		if ("2".equals(cashtype) || "0".equals(cashtype)) {
		} else if ("3".equals(cashtype)) {
		}
		if (remaining < 0) {
			if ("2".equals(cashtype) || "0".equals(cashtype)) {
			} else if ("3".equals(cashtype)) {
			}
		} else {
			result = remaining;
		}
		return result;
	}

	//将参数拼成 name=value&name=value 后做SHA1签名
	static String signParams(List list) {
		// Joins all pairs but the last as name=value&, then appends the last pair without a
		// separator, so [a=1, b=2] hashes the text "a=1&b=2".
		StringBuilder builder = new StringBuilder();
		int i;
		for (i = 0; i < list.size() - 1; i++) {
			builder.append(((NameValuePair) list.get(i)).getName());
			builder.append('=');
			builder.append(((NameValuePair) list.get(i)).getValue());
			builder.append('&');
		}
		return sha1Hex(builder.append(((NameValuePair) list.get(i)).getName()).append('=')
				.append(((NameValuePair) list.get(i)).getValue()).toString());
	}

	/**
	 * When no loading dialog exists the payment was started from the order-waiting path, so a
	 * fresh PaymentWaitingDialog is shown before the status query; the query asks for page 1 with
	 * 20 rows.
	 */
	static void queryPayResult(OrderPayInfoActivity activity) {
		if (activity.loadingView == null) {
			new PaymentWaitingDialog(activity).show();
		} else if (activity.payChannel == 1) {
			activity.userOrder.setExtraPayInfo(payCode);
		}
		new OrderRequest(activity);
		RequestParams requestParams = new RequestParams(5);
		requestParams.put("record.myOrderNo", activity.userOrder.getMyOrderNo());
		requestParams.put("pageNo", Integer.valueOf(1));
		requestParams.put("pageSize", Integer.valueOf(20));
		OrderRequest.queryOrderStatus(requestParams, activity.payCallback, activity.userOrder);
	}

	/**
	 * The timer and the waiting dialog are cleared first so neither can fire or stay on screen
	 * behind the non-cancelable result dialog, whose back button is routed to onClick's btn_back
	 * case.
	 */
	static void showPayResultDialog(OrderPayInfoActivity activity, String message) {
		activity.cancelTimeoutTimer();
		activity.dismissPayDialog();
		OrderWaitingDialog dialog = new OrderWaitingDialog(activity, message);
		dialog.setCancelable(false);
		dialog.show();
		activity.dialogBackButton = (Button) dialog.findViewById(R.id.btn_back);
		activity.dialogBackButton.setVisibility(View.VISIBLE);
		activity.dialogBackButton.setOnClickListener(activity);
		activity.payDialogShowing = true;
	}

	/**
	 * 计算付款后用户需要支付的价格
	 *
	 * @param totalPrice
	 *            需要支付的价格
	 * @param payPrice
	 *            余额支付的金额
	 * @param creditPrice
	 *            透支支付的金额
	 * @return
	 */
	private static String formatDifference(float totalPrice, String payPrice, String creditPrice) {
		// Subtracts the balance and credit used from the total and formats with two decimals; e.g.
		// total 40, balance "15", credit "10" gives "15.00".
		float difference = totalPrice - NumberUtils.parseFloat(payPrice) - NumberUtils.parseFloat(creditPrice);
		DecimalFormat df = new DecimalFormat("0.00");

		return df.format(difference) + "";
	}

	//对传入的值做SHA1签名：
	static String sha1Hex(String message) {
		// Empty or null input returns null, as does any exception from the digest, so callers must
		// handle a null result.
		if (message == null || message.length() == 0) {
			return null;
		}
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
			// getBytes uses the platform default charset, so non-ASCII text hashes according to
			// that charset.
			mdTemp.update(message.getBytes());
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (byte byte0 : md) {
				// A byte is sign-extended to int before shifting, so the 0xf mask is what keeps
				// the index in range; byte 0xAB becomes 'a' then 'b', giving two lowercase hex
				// characters per byte.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	//刷新商家返券信息
	final void showShopVoucherRebate(String value) {
		// A gift voucher in use with the order's gift rebate flag "2" shows the "no rebate when
		// using a voucher" text instead of the returned value.
		if (("1".equals(getShopPreType()))
				&& (getShopVoucherFlag().equals("2"))) {
			shopVoucherRebateValue.setText("用券不返券");
			shopVoucherRebateRow.setVisibility(View.VISIBLE);
		} else {
			String formatedValue = String.valueOf(MiscUtils
					.parseNumber(value));
			// The value is parsed through MiscUtils first; a result of "0" or the text "null"
			// hides the row, anything else is rendered as HTML.
			if (!(formatedValue.equals("0")) && !formatedValue.equals("null")) {
				shopVoucherRebateValue.setText(Html.fromHtml(formatedValue));
				shopVoucherRebateRow.setVisibility(View.VISIBLE);
			} else {
				shopVoucherRebateRow.setVisibility(View.GONE);
			}
		}
	}

	static void sendOrderRequest(OrderPayInfoActivity activity, String value) {
		new OrderRequest(activity);
		OrderRequest.send(new RequestParams(11), activity.payCallback, value, activity.userOrder);
	}

	/**
	 * Always returns false, so callers can use it to clear the flag and report "not showing" in
	 * one step.
	 */
	static boolean resetPayDialogShowing(OrderPayInfoActivity activity) {
		activity.payDialogShowing = false;
		return false;
	}

	/**
	 * Unlike openOrderDetail this also passes payWay and the user, and it cancels the timeout
	 * timer before finishing.
	 */
	static void openOrderDetailAfterPay(OrderPayInfoActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, OrderDetailActivity.class);
		intent.putExtra("beforeView", 10);
		intent.putExtra("payWay", activity.payWay);
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", activity.userOrder);
		intent.putExtras(bundle);
		intent.putExtra("User", (Parcelable) activity.userInfo);
		intent.putExtra("isOrderDetailAfterFinish", true);
		activity.startActivity(intent);
		activity.cancelTimeoutTimer();
		activity.finish();
	}

	static void refreshShopPayText(OrderPayInfoActivity activity) {
		// Order type "20" labels the shop radio as cash on delivery; every other type labels it as
		// pay at shop.
		if ("20".equals(activity.userOrder.getOrderType())) {
			activity.shopPayRadio.setText("   货到付款");
		} else {
			activity.shopPayRadio.setText("   到店支付");
		}
		activity.titleBar5.refresh();
	}

	//选择在线支付
	final void selectOnlinePay() {
		// payWay is set before the refreshes, because refreshPaymentDisplay branches on it.
		payWay = 0;
		onlinePayLayout.setVisibility(View.VISIBLE);
		shopPayLayout.setVisibility(View.GONE);

		// A pay method of "0" means online-only, so the shop option and the whole choice group are
		// hidden.
		if (userOrder.getPayMethod().equals("0")) {
			shopPayRadio.setVisibility(View.GONE);
			payWayGroup.setVisibility(View.GONE);
		}

		onlinePayRadio.setChecked(true);
		updatePayTitle();
		titleBar5.setTitle("订单支付");
		titleBar5.refresh();
		refreshOrderTotal();
		refreshPaymentDisplay();
	}

	//选择到店支付或货到付款
	final void selectShopPay() {
		shopPayLayout.setVisibility(View.VISIBLE);
		onlinePayLayout.setVisibility(View.GONE);
		// A pay method of "1" means shop-only, so the online option and the choice group are
		// hidden.
		if (userOrder.getPayMethod().equals("1")) {
			onlinePayRadio.setVisibility(View.GONE);
			payWayGroup.setVisibility(View.GONE);
		}
		shopPayTotalTitle.setText("使用" + shopPayRadio.getText().toString() + "，不参与返券");
		shopPayRadio.setChecked(true);
		// Set after the radio is checked, so a listener fired by setChecked sees the previous
		// payWay; the refreshes below run with payWay 1.
		payWay = 1;
		String transCode = userOrder.getOrderType();
		if ("20".equals(transCode)) {
			payButton.setText("确认下单");
			shopPayRadio.setText("   货到付款");
		} else {
			payButton.setText("确认下单");
			shopPayRadio.setText("   到店支付");
		}
		titleBar5.setTitle("确认提交订单");
		titleBar5.refresh();
		refreshOrderTotal();
		refreshPaymentDisplay();
	}

	private void showCreditPayRow() {
		creditPayRow.setVisibility(View.VISIBLE);
		creditPayCheck.setVisibility(View.VISIBLE);
		creditPayDivider.setVisibility(View.VISIBLE);
	}

	private void hideCreditPayRow() {
		creditPayRow.setVisibility(View.GONE);
		creditPayCheck.setVisibility(View.GONE);
		creditPayDivider.setVisibility(View.GONE);
	}

	static void startAlipay(OrderPayInfoActivity activity) {
		// The Alipay screen opens only when AlipayChecker reports it is available; otherwise
		// nothing happens here.
		if (new AlipayChecker(activity).isAvailable()) {
			Intent intent = new Intent(activity, AlixActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", activity.userOrder);
			intent.putExtras(bundle);
			intent.putExtra("User", (Parcelable) activity.userInfo);
			activity.startActivity(intent);
		}
	}

	/**
	 * 刷新菜品金额和订单总计
	 */
	private void refreshOrderTotal() {
		// Order total: food minus promotions and free items minus the discount of the current
		// promotionType; e.g. food 100, promotion 5, default discount 10 gives 85.
		float orderAmount = NumberUtils.parseFloat(userOrder.getFoodAmount())
				- NumberUtils.parseFloat(userOrder.getPromotionTotalAmount())
				- NumberUtils.parseFloat(userOrder.getFreeAmount());
		String transType = userOrder.getOrderType();
		if ("0".equals(promotionType)) {
			// Going through Float.toString and BigDecimal keeps the subtraction decimal, e.g. 85.1
			// − 10 stays 75.1 instead of picking up float rounding digits.
			orderAmount = new BigDecimal(Float.toString(orderAmount))
					.subtract(new BigDecimal(getPreferentialAmount()))
					.floatValue();
		} else if ("1".equals(promotionType)) {
			orderAmount = new BigDecimal(Float.toString(orderAmount))
					.subtract(new BigDecimal(getShopGiftAmount()))
					.floatValue();
		} else if ("3".equals(promotionType)) {
			orderAmount = new BigDecimal(Float.toString(orderAmount))
					.subtract(new BigDecimal(userOrder.getCardDiscountAmount()))
					.floatValue();
		} else if ("2".equals(promotionType)) {
		}

		String dishPriceFormatted = MiscUtils.formatNumberString(userOrder.getFoodAmount());
		this.dishPriceValue.setText(dishPriceFormatted);

		// Order type "0" shows the total without fees; any other type adds packaging and service,
		// e.g. 85 + 2 + 5 = 92.
		if (transType.equals("0")) {
			String totalAmountFormatted = MiscUtils.formatNumberString(orderAmount
					+ "");
			this.orderTotalValue.setText(totalAmountFormatted);
		} else {
			float totalFormatted = NumberUtils.parseFloat(orderAmount + "")
					+ NumberUtils.parseFloat(userOrder.getTakeoutPackagingAmount())
					+ NumberUtils.parseFloat(userOrder.getServiceAmount());
			String totalAmountFormatted = MiscUtils
					.formatNumberString(totalFormatted + "");
			this.orderTotalValue.setText(totalAmountFormatted);
		}
	}

	private void syncCreditPayCheck() {
		// A zero credit amount unchecks the credit box and hides its row; any other amount checks
		// it and shows the row, so credit is used by default whenever some is available.
		if ("0".equals(String.valueOf(MiscUtils
				.parseNumber(creditPayAmount)))) {
			this.creditPayCheck.setChecked(false);
			hideCreditPayRow();
		} else {
			this.creditPayCheck.setVisibility(View.VISIBLE);
			this.creditPayCheck.setChecked(true);
			showCreditPayRow();
		}
	}

	private String getShopVoucherFlag() {
		return !TextUtils.isEmpty(userOrder.getGiftRebateFlag()) ? userOrder.getGiftRebateFlag() : "";
	}

	private String getPreferentialAmount() {
		return String.valueOf(MiscUtils.parseNumber(userOrder.getDefaultDiscountAmount()));
	}

	/**
	 * An unchecked shop-voucher box always means "2" (no shop discount), whatever promotionType
	 * holds.
	 */
	private String getShopPreType() {
		return (this.shopVoucherCheckBox.isChecked()) ? this.promotionType : "2";
	}

	static void backToShopMain(OrderPayInfoActivity activity) {
		// Walks the application's activity stack from the top, finishing each entry, and stops
		// after finishing the first ShopMainActivity; with none on the stack every entry is
		// finished.
		for (int i = HualalaApp.activityStack.size() - 1; i >= 0; i--) {
			HualalaApp.activityStack.get(i).finish();
			if (HualalaApp.activityStack.get(i) instanceof ShopMainActivity) {
				break;
			}
		}
		// A new ShopMainActivity is started for the order's shop after the old stack entries are
		// finished.
		Intent intent = new Intent();
		intent.setClass(activity, ShopMainActivity.class);
		intent.putExtra("shopId", activity.userOrder.getShopId());
		activity.startActivity(intent);
		activity.finish();
	}

	private String getPlatformVoucherAmount() {
		return this.shopVoucherCheck.isChecked() ? String.valueOf(MiscUtils
				.parseNumber(this.platformVoucherAmount)) : "0";
	}

	private String getCreditPayAmount() {
		return this.creditPayCheck.isChecked() ? String.valueOf(MiscUtils
				.parseNumber(this.creditPayAmount)) : "0";
	}

	//30秒后仍无支付结果时触发超时处理
	static void startTimeoutTimer(OrderPayInfoActivity activity) {
		// The task runs once after 30000 ms; cancelTimeoutTimer clears it, and showPayResultDialog
		// and openOrderDetailAfterPay both call that.
		DelayedRefreshTask2 timeoutTask = new DelayedRefreshTask2(activity);
		activity.timeoutTimer = new Timer();
		activity.timeoutTimer.schedule(timeoutTask, 30000L);
	}

	private String getShopGiftAmount() {
		String giftAmount;

		// The voucher amount is capped at food minus promotions minus free items; e.g. a 50
		// voucher on food 40 with promotion 10 gives 30, formatted by MiscUtils.formatDecimal.
		if (selectedShopVoucher != null) {

			float shopGiftAmount = NumberUtils
					.parseFloat(selectedShopVoucher.getAmount());
			float giftFee = NumberUtils.parseFloat(userOrder.getFoodAmount())
					- NumberUtils.parseFloat(userOrder.getPromotionTotalAmount())
					- NumberUtils.parseFloat(userOrder.getFreeAmount());
			String sendOrderType = userOrder.getOrderType();
			if (!sendOrderType.equals("0")) {
				giftFee = NumberUtils.parseFloat(giftFee + "");
			}
			if (shopGiftAmount > giftFee) {
				giftAmount = MiscUtils.formatDecimal(giftFee);
			} else {
				giftAmount = selectedShopVoucher.getAmount();
			}
		} else {
			giftAmount = "0";
		}
		return giftAmount;
	}

	final void loadShopGiftInfo() {
		// No return voucher hides the row; a gift voucher with rebate flag "2" shows a fixed text;
		// otherwise a placeholder is shown and the real value arrives through payCallback.
		if (TextUtils.isEmpty(userOrder.getReturnVoucher())) {
			shopVoucherRebateRow.setVisibility(View.GONE);
		} else if (getShopPreType().equals("1")
				&& getShopVoucherFlag().equals("2")) {
			shopVoucherRebateRow.setVisibility(View.VISIBLE);
			shopVoucherRebateValue.setText("用券不返券");
		} else {
			shopVoucherRebateRow.setVisibility(View.VISIBLE);
			shopVoucherRebateValue.setText("获取中");
			new OrderRequest(this);
			RequestParams requestParams = new RequestParams(8);
			requestParams.put("record.orderKey", userOrder.getOrderKey());
			requestParams.put("record.shopGiftAmount", getShopGiftAmount());
			requestParams.put("record.shopPreType", getShopPreType());
			requestParams.put("pageNo", Integer.valueOf(1));
			requestParams.put("pageSize", Integer.valueOf(20));
			OrderRequest.queryShopGift(requestParams, this.payCallback, userOrder);
		}
	}

	//重算各种优惠的金额
	final void recalculateAmounts() {
		String shopPreType = getShopPreType();
		String preferentialAmount = userOrder.getDefaultDiscountAmount();
		String shopGiftAmount = getShopGiftAmount();
		String memberCardAmount = userOrder.getCardDiscountAmount();
		// Maps the effective shop type to a discount: "0" the default discount, "1" the capped
		// gift amount, "3" the card discount, anything else (including "2") "0".
		this.cardDiscountAmount = !"0".equals(shopPreType) ? ("1"
				.equals(shopPreType) ? shopGiftAmount
				: "3".equals(shopPreType) ? memberCardAmount : "0")
				: preferentialAmount;
		shopPayable = computeRemainingAmount(
				userOrder.getFoodAmount(),
				userOrder.getTakeoutPackagingAmount(),
				userOrder.getServiceAmount(),
				this.cardDiscountAmount,
				userOrder.getPromotionTotalAmount(),
				userOrder.getFreeAmount(), getShopPreType());
		// pointsAmount is recomputed only when the point pay flag is "1". Otherwise it is zero,
		// replacing the card point balance loaded in onCreate.
		if (userOrder.getIsPointCanPay().equals("1")) {
			if (useMemberPoints) {
				this.pointsAmount = capAmount(shopPayable,
						userOrder.getCardPointAsMoney(), "1");
			} else {
				pointsAmount = 0;
			}
		} else {
			pointsAmount = 0;
		}
		// Rounds the points half up to two decimals, e.g. 7.126 becomes 7.13, so the amount sent
		// and shown matches what is subtracted next.
		if (pointsAmount > 0) {
			BigDecimal point = new BigDecimal(pointsAmount);
			pointsAmount = point.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		}
		// Points come off first, then card money is capped at what remains; e.g. payable 90,
		// points worth 30, card money 20 leaves 40.
		amountAfterPoints = shopPayable - pointsAmount;
		if (useMemberMoney) {
			moneyAmount = capAmount(amountAfterPoints,
					userOrder.getMoneyBalance(), "1");
		} else {
			moneyAmount = 0;
		}

		amountAfterMoney = amountAfterPoints - moneyAmount;
		String voucherAmount = userOrder.getVoucherBalance();

		// Vouchers apply per whole 100 remaining: floor(250 / 100) × rate 5 = 10, then limited by
		// the voucher balance; e.g. balance 20 gives 10, and 40 remaining gives 0.
		double platformVoucherPayment = Math.min(
				NumberUtils.parseFloat(voucherAmount),
				Math.floor(amountAfterMoney / 100.0)
						* NumberUtils.parseDouble(userOrder.getUseVoucherRate()));
		if (platformVoucherPayment < 0.0)
			platformVoucherAmount = "0";
		else
			platformVoucherAmount = "" + platformVoucherPayment;
		// Only a checked voucher is subtracted, and the remainder is clamped at 0 before balance
		// and credit are taken from it.
		float amountAfterVoucher = amountAfterMoney
				- NumberUtils.parseFloat(getPlatformVoucherAmount());
		if (amountAfterVoucher < 0)
			remainingAmount = 0;
		else
			remainingAmount = amountAfterVoucher;
		// Balance covers as much of the remainder as it can, e.g. remainder 40 and balance 15 uses
		// 15; with the toggle off none is used.
		if (usePlatformBalance) {
			balanceAmount = CommonUtils
					.formatPrice(Math.min(remainingAmount,
							NumberUtils.parseFloat(userOrder.getBalance()))
							+ "");
		} else {
			balanceAmount = "0";
		}
		float shopPayCost = NumberUtils.parseFloat(cardDiscountAmount);
		float platformVoucherFee = NumberUtils.parseFloat(this
				.getPlatformVoucherAmount());
		totalAmount = shopPayCost + platformVoucherFee;
		// A rebate is granted only when no voucher is counted: rebate rate × whole hundreds
		// remaining, e.g. rate 3 and 250 remaining gives "6.0".
		if (MiscUtils.formatNumberString(getPlatformVoucherAmount()).equals("0"))
			rebateAmount = ""
					+ NumberUtils.parseFloat(userOrder.getRebateRate())
					* Math.floor(this.remainingAmount / 100F);
		else
			rebateAmount = "0";

		balanceText = MiscUtils.formatNumberString(balanceAmount);

		//余额
		String usedBalanceAmount = balanceAmount;
		//透支金额
		String creditAvailable = userOrder.getCreditBalanceAble();

		// Credit is usable unless the expiry flag is exactly "true"; null or any other text counts
		// as not expired.
		String useCreditPay = String.valueOf(!"true".equals(userOrder.getCreditIsExpired()));

		//允许透支时，透支金额为余额支付后剩余部分与可用额度中的较小值
		if (("true").equals(useCreditPay)) {
			// Credit covers what balance left, limited by available credit; e.g. remainder 100,
			// balance 30, available 50 gives "50.00".
			float creditAmt = Math
					.min(remainingAmount
							- NumberUtils.parseFloat(usedBalanceAmount),
							NumberUtils.parseFloat(creditAvailable));

			DecimalFormat df = new DecimalFormat("0.00");

			creditPayAmount = "" + df.format(creditAmt);
		} else {
			creditPayAmount = "0";
		}

		// syncCreditPayCheck may flip the credit box, which runs onCheckedChanged when the
		// listener is attached; payableAmount is then recomputed here with the final checked
		// state.
		syncCreditPayCheck();
		payableAmount = formatDifference(remainingAmount, this.balanceAmount, getCreditPayAmount());
	}

	//就餐时间提示
	public final void showPickupTimeDialog(final int msgCode,
			final String msg) {
		ConfirmDialog2 verifyDialog = new ConfirmDialog2(this);
		verifyDialog.setTitleText("提示");
		// An empty or null message falls back to the one-hour dining time prompt; msgCode is
		// handed to the button listener.
		if (msg == null || msg.equals("")) {
			verifyDialog.setMessageText("请选择就餐时间大于当前时间一个小时");
		} else {
			verifyDialog.setMessageText(msg);
		}
		verifyDialog.setOkText("确定");
		verifyDialog.useSingleButton();
		verifyDialog.setOkListener(new DialogButtonClickListener(this,
				verifyDialog, msgCode));
		verifyDialog.show();
	}

	/**
	 * 刷新支付信息
	 */
	public final void refreshPayInfo() {
		// Reveals the content, then recomputes totals and fee rows before the amount recalculation
		// at the end.
		scrollView.setVisibility(View.VISIBLE);
		refreshOrderTotal();
		String packageCost = String.valueOf(MiscUtils.parseNumber(userOrder.getTakeoutPackagingAmount()));
		String songFeeAmt = String.valueOf(MiscUtils.parseNumber(userOrder.getServiceAmount()));
		packagingRow.setVisibility(packageCost.equals("0") ? View.GONE : View.VISIBLE);
		deliveryRow.setVisibility(songFeeAmt.equals("0") ? View.GONE : View.VISIBLE);
		// The fee divider and the combined fee line are hidden only when both packaging and
		// delivery parse to "0".
		deliveryFeeDivider.setVisibility((packageCost.equals("0") && songFeeAmt
				.equals("0")) ? View.GONE : View.VISIBLE);
		//打包费
		this.packagingPrice.setText(packageCost);
		//送餐费
		this.deliveryPrice.setText(songFeeAmt);
		//打包费与送餐费合计
		this.pickupDeliveryPrice.setVisibility((packageCost.equals("0") && songFeeAmt
				.equals("0")) ? View.GONE : View.VISIBLE);
		this.pickupDeliveryPrice.setText(MiscUtils.formatDecimal(NumberUtils
				.parseFloat(packageCost)
				+ NumberUtils.parseFloat(songFeeAmt)));
		//余额显示
		String cashBalanceTotla = String.valueOf(MiscUtils
				.parseNumber(userOrder.getCashBalanceTotal()));
		if (!TextUtils.isEmpty(cashBalanceTotla)) {
			this.balanceTip.setText("余额总额" + cashBalanceTotla);
		}

		refreshBalanceRow();

		//透支
		DecimalFormat df = new DecimalFormat("0.00");
		String creditLimit = MiscUtils.formatNumberString(userOrder.getCreditAmount());
		String creditBalanceAble = MiscUtils.formatNumberString(userOrder.getCreditBalanceAble());
		// Used credit is limit minus available; e.g. limit 500 and available 300 gives "200",
		// which selects the row visibility and tip text below.
		String useAmount = MiscUtils.formatNumberString(df.format((NumberUtils.parseFloat(creditLimit) - NumberUtils.parseFloat(creditBalanceAble))));
		String creditPay = String.valueOf(!"true".equals(userOrder.getCreditIsExpired()));
		// Zero limit hides the credit row; partial use shows it only when not expired; full use
		// hides it; zero use leaves visibility to syncCreditPayCheck.
		if ("0".equals(creditLimit)) {
			hideCreditPayRow();
		} else if (!"0".equals(useAmount) && !useAmount.equals(creditLimit)) {
			if ("true".equals(creditPay)) {
				showCreditPayRow();
			} else {
				hideCreditPayRow();
			}
		} else if (!"0".equals(useAmount) && useAmount.equals(creditLimit)) {
			hideCreditPayRow();
		}
		if ("0".equals(useAmount)) {
			// Tip texts: nothing used shows the limit and repayment days, partial use shows the
			// due date, and an expired or fully used credit shows a red repayment reminder.
			this.creditPayTip.setText("可用额度" + creditLimit + "元  (透支后" + userOrder.getRepaymentDays()
					+ "天内需还款)");
		} else if (!"0".equals(useAmount) && !useAmount.equals(creditLimit)
				&& "true".equals(creditPay)) {
			this.creditPayTip.setText("已透支" + useAmount + "元  (还款截止日" + userOrder.getValidUntilDate() + ")");
		} else if (!"0".equals(useAmount) && !useAmount.equals(creditLimit)
				&& "false".equals(creditPay)) {
			this.creditPayTip.setText("已透支" + useAmount + "元  (请先登录shop.example还款)");
			this.creditPayTip.setTextColor(getResources().getColor(
					R.color.price_red_color));
		} else if (!"0".equals(useAmount) && useAmount.equals(creditLimit)) {
			this.creditPayTip.setText("已透支" + useAmount + "元  (请先登录shop.example还款)");
			this.creditPayTip.setTextColor(getResources().getColor(
					R.color.price_red_color));
		}
		//代金券返券提示
		String voucherBalance = MiscUtils.formatNumberString(userOrder.getRebateRate());

		if (!TextUtils.isEmpty(voucherBalance) && !"0".equals(voucherBalance)
				&& !"null".equals(voucherBalance)) {
			this.platformVoucherTip.setVisibility(View.VISIBLE);
		} else {
			this.platformVoucherTip.setVisibility(View.GONE);
		}
		//商家优惠
		Log.i("OrderPay", "selectedPromotionType----------" + promotionType);
		// By precedence this is (card type with a card discount other than "0.0") or a non-empty
		// voucher list or a default discount or present info; any of them keeps the shop discount
		// row visible.
		if ((promotionType.equals("3")) && (!(userOrder.getCardDiscountAmount().equals("0.0")))
				|| ((shopVoucherList != null) && (shopVoucherList
						.size() != 0))
				|| (!(getPreferentialAmount().equals("0")))
				|| (!(TextUtils.isEmpty(userOrder.getPresentInfo())))) {
			this.shopVoucherRow.setVisibility(View.VISIBLE);
			this.shopVoucherDivider.setVisibility(View.INVISIBLE);
		} else {
			this.shopVoucherRow.setVisibility(View.GONE);
			this.shopVoucherDivider.setVisibility(View.INVISIBLE);
		}
		// Type "2" starts with the shop discount box unchecked, every other type with it checked,
		// which getShopPreType then reads.
		if (("2").equals(promotionType))
			shopVoucherCheckBox.setChecked(false);
		else
			shopVoucherCheckBox.setChecked(true);

		// Amounts must be recalculated before display, since refreshPaymentDisplay only renders
		// the fields recalculateAmounts sets.
		recalculateAmounts();
		refreshPaymentDisplay();
		userOrder.getPresentInfo();

		//在线支付返回商家优惠券提示
		showShopVoucherRebate(userOrder.getVoucherValue());

		// Listeners are attached after the setChecked calls above, so on the first call those
		// calls do not reach onCheckedChanged; on later calls a changed state does.
		this.shopVoucherCheckBox.setOnCheckedChangeListener(this);
		this.shopVoucherCheck.setOnCheckedChangeListener(this);
		this.creditPayCheck.setOnCheckedChangeListener(this);

		this.memberMoneyToggle.setOnCheckedChangeListener(this);
		this.memberPointToggle.setOnCheckedChangeListener(this);

		this.balanceToggle.setOnCheckedChangeListener(this);
		this.giftTicketToggle.setOnCheckedChangeListener(this);
		shopVoucherRow.setFocusable(true);
		shopVoucherRow.requestFocus();
	}

	public final void submitOrder() {
		// The loading dialog stays until the result reaches payCallback; onPause cancels it if the
		// screen is left first.
		loadingView = new LoadingDialog(this, "正在提交您的订单！先吃两口....", R.anim.loading);
		loadingView.show();
		hideLoadFailTip();
		new OrderRequest(this);
		RequestParams requestParams = new RequestParams(3);
		requestParams.put("record.orderKey", userOrder.getOrderKey());
		// Sends the order key, a fixed card-use flag of "1" and the order's pay method as the
		// pay-at-shop flag.
		requestParams.put("record.isUsingCard", "1");
		requestParams.put("record.payAtShopFlag", userOrder.getPayMethod());
		OrderRequest.createOrder(requestParams, payCallback, userOrder);
	}

	//设置支付按钮和标题
	public final void updatePayTitle() {
		payButton.setText("去支付");
		// When opened from order detail the title is left as is; the button text always becomes
		// the pay label.
		if (!this.fromOrderDetail) {
			titleBar5.setTitle("订单支付");
		}

		titleBar5.refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 6 is the shop discount chooser opened from the rel_shop_voucher click.
		switch (requestCode) {
		case 6:
			if (data != null) {
				selectedShopVoucher = (ChooseShopVoucherInfo) data
						.getParcelableExtra("seletedChooseShopVoucherInfo");// 获取选中的商家优惠券信息对象
				promotionType = data.getStringExtra("selectedPromotionType");// 获取选中的商家优惠券类型
				selectedItemId = data.getStringExtra("selectedItemID");// 获取选中的商家礼券itemID
				itemId = data.getIntExtra("itemId", 0);

				// If the checkbox has to change, setChecked triggers onCheckedChanged, which does
				// the refreshes; only when it is already in the wanted state are they run directly
				// here.
				if (!promotionType.equals("2")) {
					if (true != this.shopVoucherCheckBox.isChecked()) {
						this.shopVoucherCheckBox.setChecked(true);
					} else {
						refreshOrderTotal();
						recalculateAmounts();
						refreshPaymentDisplay();
						loadShopGiftInfo();
					}
				} else {
					if (false != this.shopVoucherCheckBox.isChecked()) {
						this.shopVoucherCheckBox.setChecked(false);
					} else {
						refreshOrderTotal();
						recalculateAmounts();
						refreshPaymentDisplay();
						loadShopGiftInfo();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 复选框选择事件
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Unchecking forces "2"; checking restores the order's own preferential flag as
		// promotionType, then the totals, amounts, display and shop gift rebate are refreshed.
		case R.id.cb_shop_voucher:
			if (!shopVoucherCheckBox.isChecked()) {
				UserOrder order = userOrder;
				promotionType = "2";
			} else {
				promotionType = userOrder.getPreferentialFlg();// 选择使用优惠
			}

			refreshOrderTotal();
			recalculateAmounts();
			refreshPaymentDisplay();
			loadShopGiftInfo();
			syncCreditPayCheck();
			break;
		case R.id.btn_member_card_point:
			// The member point, member money and balance toggles only set their flag and rerun
			// refreshPayInfo, which recalculates every amount.
			if (isChecked) {
				useMemberPoints = true;
				refreshPayInfo();
			} else {
				useMemberPoints = false;
				refreshPayInfo();
			}

			break;
		case R.id.btn_member_card_money:
			if (isChecked) {
				useMemberMoney = true;
				refreshPayInfo();
			} else {
				useMemberMoney = false;
				refreshPayInfo();
			}

			break;
		case R.id.cb_hualala_voucher:
			// recalculateAmounts below recomputes platformVoucherAmount; the checked state is what
			// decides whether getPlatformVoucherAmount counts it, and the rebate row is shown only
			// while it is unchecked.
			if (!isChecked) {
				platformVoucherAmount = "0";
				rebateRow.setVisibility(View.VISIBLE);
				rebateDivider.setVisibility(View.VISIBLE);
			} else {
				if (!"0".equals(String.valueOf(MiscUtils
						.parseNumber(userOrder.getRebateRate())))) {
					ToastUtils.show("使用点券不返券");
				}
				if (userInfo != null) {
					platformVoucherAmount = String.valueOf(MiscUtils
							.parseNumber(userOrder.getVoucherBalance()));
				}
				rebateRow.setVisibility(View.GONE);
				rebateDivider.setVisibility(View.GONE);
			}

			refreshOrderTotal();
			recalculateAmounts();
			refreshPaymentDisplay();
			syncCreditPayCheck();
			break;
		case R.id.btn_hualala_balance:
			if (isChecked) {
				usePlatformBalance = true;
				refreshPayInfo();
			} else {
				usePlatformBalance = false;
				refreshPayInfo();
			}

			break;
		case R.id.cb_credit_pay:
			// A zero credit amount bounces the box back to unchecked, which re-enters this case;
			// only payableAmount is recomputed here, not the other amounts.
			if ("0".equals(String.valueOf(MiscUtils.parseNumber(creditPayAmount)))) {
				creditPayCheck.setChecked(false);
			}
			payableAmount = formatDifference(remainingAmount, balanceAmount, getCreditPayAmount());
			refreshPaymentDisplay();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// 支付结果对话框的返回按钮，回到首页
		case R.id.btn_back:
			// The back button of the pay result dialog goes to MainActivity and finishes this
			// screen.
			Intent backIntent = new Intent(this, MainActivity.class);
			this.startActivity(backIntent);
			finish();
			break;
		case R.id.btn_pay_ok:	//确认支付
			submitPayment();
			break;
		case R.id.BntLoad:
			submitOrder();
			break;
		case R.id.rel_shop_voucher:	//选择商家优惠方式
			Intent intent = new Intent();
			intent.setClass(this, ChooseShopVoucherActivity.class);
			// The shop voucher list is passed only for online payment, since pay at shop can't use
			// gift vouchers; the current selection and discount texts are always sent.
			if (payWay != 1) {
				intent.putExtra("shopVoucherList", shopVoucherList);// 商家优惠券列表
			}
			intent.putExtra("selectedItemID", selectedItemId);
			intent.putExtra("itemId", itemId);
			intent.putExtra("strPreferentialdeFault", defaultPreferential);
			intent.putExtra("strPreferentialSong", songPreferential);
			intent.putExtra("cardDiscountAmount", "省" +
					MiscUtils.formatNumberString(userOrder.getCardDiscountAmount()));//卡折扣
			intent.putExtra("selectedPromotionType", promotionType);
			// The chooser's result comes back in onActivityResult under request code 6.
			startActivityForResult(intent, 6); // 由onActivityResult处理选择结果
			break;
		case R.id.RelativeLayoutBack:
			this.finish();
			break;
		case R.id.RelativeLayoutNext:
			this.submitPayment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirmation_info);
		this.requestHelper = ActivityHelper.attach(this);
		scrollView = (ScrollView) findViewById(R.id.ScrollView);

		titleBar5 = (TitleBarView) findViewById(R.id.TitleBar);

		titleBar5.getLeftButton().setOnClickListener(this);
		titleBar5.getRightButton().setOnClickListener(this);

		pickupDeliveryPrice = (TextView) findViewById(R.id.tv_waisongziti_price);

		deliveryFeeDivider = findViewById(R.id.line_waimai_ziti_fei);
		rebateInfoLayout = (LinearLayout) findViewById(R.id.lin_fanquan_info);
		// The rebate info block starts hidden; nothing shown here makes it visible again.
		rebateInfoLayout.setVisibility(View.GONE);

		fastPayWayRow = (RelativeLayout) findViewById(R.id.rel_fast_pay_way);
		giftTicketToggle = (ToggleButton) findViewById(R.id.btn_gift_ticket);
		memberMoneyToggle = (ToggleButton) findViewById(R.id.btn_member_card_money);
		memberPointToggle = (ToggleButton) findViewById(R.id.btn_member_card_point);
		balanceToggle = (ToggleButton) findViewById(R.id.btn_hualala_balance);
		balanceDivider = findViewById(R.id.line_hualala_balance);
		creditPayDivider = findViewById(R.id.line_credit_pay);
		payInfoLayout = (LinearLayout) findViewById(R.id.linearLayout_pay_info);

		alipayClientRow = (RelativeLayout) findViewById(R.id.rel_zhifubao_client);
		dishPriceValue = (TextView) findViewById(R.id.tv_caipin_price);

		packagingRow = (RelativeLayout) findViewById(R.id.rel_dabao);	//菜品打包费
		deliveryRow = (RelativeLayout) findViewById(R.id.rel_waisong);	//外卖
		settlementRow = (RelativeLayout) findViewById(R.id.rel_jie_suan);
		creditPayRow = (RelativeLayout) findViewById(R.id.rel_credit_pay);
		platformVoucherRow = (RelativeLayout) findViewById(R.id.rel_hualala_voucher);
		payNumRow = (RelativeLayout) findViewById(R.id.rel_pay_num);
		paymentMethodLayout = (LinearLayout) findViewById(R.id.lin_payment_method);

		packagingPrice = (TextView) findViewById(R.id.tv_dabao_price);
		deliveryPrice = (TextView) findViewById(R.id.tv_waisong_price);

		shopVoucherRow = (RelativeLayout) findViewById(R.id.rel_shop_voucher);
		shopVoucherRow.setOnClickListener(this);
		shopVoucherDivider = findViewById(R.id.line_shop_voucher);
		shopVoucherCheckBox = (CheckBox) findViewById(R.id.cb_shop_voucher);
		shopVoucherCheck = (CheckBox) findViewById(R.id.cb_hualala_voucher);
		creditPayCheck = (CheckBox) findViewById(R.id.cb_credit_pay);
		shopVoucherLabel = (TextView) findViewById(R.id.tv_shop_voucher);
		shopVoucherValue = (TextView) findViewById(R.id.tv_shop_voucher_num);
		platformVoucherLabel = (TextView) findViewById(R.id.tv_hualala_voucher);
		platformVoucherTip = (TextView) findViewById(R.id.tv_hualala_voucher_tip);
		platformVoucherValue = (TextView) findViewById(R.id.tv_hualala_voucher_num);
		balanceTip = (TextView) findViewById(R.id.tv_hualala_balance_tip);
		balanceValue = (TextView) findViewById(R.id.tv_hualala_balance_num);

		creditPayIcon = (ImageView) findViewById(R.id.iv_credit_pay);
		creditPayTip = (TextView) findViewById(R.id.tv_credit_pay_tip);
		creditPayValue = (TextView) findViewById(R.id.tv_credit_pay_num);
		extraPayValue = (TextView) findViewById(R.id.tv_extra_pay_num);

		rebateRow = (RelativeLayout) findViewById(R.id.rel_fan_dianquan);
		rebateDivider = findViewById(R.id.line_rel_fan_hualala_voucher);
		shopVoucherRebateRow = (RelativeLayout) findViewById(R.id.rel_fan_shopvhoucher);
		rebateVoucherValue = (TextView) findViewById(R.id.tv_fan_dianquan_num);
		shopVoucherRebateValue = (TextView) findViewById(R.id.tv_fan_shopvoucher_num);

		payButton = (Button) findViewById(R.id.btn_pay_ok);
		payButton.setOnClickListener(this);

		shopPayLayout = (LinearLayout) findViewById(R.id.shop_pay_linlayout);
		onlinePayLayout = (LinearLayout) findViewById(R.id.online_pay_relayout);
		shopPayTotalValue = (TextView) findViewById(R.id.shop_pay_tv_ordertotal_price);
		shopPayTotalTitle = (TextView) findViewById(R.id.shop_pay_tv_ordertotal_price_title);
		payWayGroup = (RadioGroup) findViewById(R.id.order_pay_way_rg);
		shopPayRadio = (RadioButton) findViewById(R.id.order_pay_shop_rb);
		onlinePayRadio = (RadioButton) findViewById(R.id.order_pay_ol_rb);
		fastPayWayGroup = (RadioGroup) findViewById(R.id.fast_pay_way_rg);
		alipayRadio = (RadioButton) findViewById(R.id.zhifubao_pay_rb);
		wechatRadio = (RadioButton) findViewById(R.id.wx_pay_rb);

		// WeChat starts selected, matching the default payChannel of 1.
		wechatRadio.setButtonDrawable(R.drawable.radio_btn);
		alipayRadio.setButtonDrawable(R.drawable.radio_btn);
		wechatRadio.setChecked(true);
		alipayRadio.setChecked(false);
		// Converts dp to pixels with rounding: at density 2.0, 15 dp gives 30.5, truncated to 30
		// px.
		int padding15 = (int) (HualalaApp.getInstance().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
		int padding10 = (int) (HualalaApp.getInstance().getResources().getDisplayMetrics().density * 10.0F + 0.5F);
		alipayRadio.setPadding(padding10, 0, padding15, 0);
		wechatRadio.setPadding(padding10, 0, padding15, 0);
		wxApi = WXAPIFactory.createWXAPI(this, HualalaApp.getInstance().getResources().getString(R.string.weixin_api_key), true);
		wxApi.registerApp(HualalaApp.getInstance().getResources().getString(R.string.weixin_api_key));
		//未配置微信或微信版本不支持支付时只能用支付宝
		if (HualalaApp.getInstance().getResources().getString(R.string.weixin_api_key).equals("")
				|| wxApi.getWXAppSupportAPI() < 570425345) {
			// Quick payment choices are hidden and payChannel becomes 2, so submitPayment sends
			// "alipay".
			fastPayWayRow.setVisibility(View.GONE);
			fastPayWayGroup.setVisibility(View.GONE);
			alipayClientRow.setVisibility(View.VISIBLE);
			payChannel = 2;
		}

		onlinePayArrow = (ImageView) findViewById(R.id.ol_pay_iv_next_2);
		songVoucherValue = (TextView) findViewById(R.id.ol_pay_tv_shop_voucher_song);
		orderTotalValue = (TextView) findViewById(R.id.tv_orderZongji_price);
		memberCardRow = (RelativeLayout) findViewById(R.id.rel_member_card);
		memberMoneyRow = (RelativeLayout) findViewById(R.id.rel_member_card_money);
		memberPointRow = (RelativeLayout) findViewById(R.id.rel_member_card_point);
		giftTicketRow = (RelativeLayout) findViewById(R.id.rel_gift_ticket);

		memberMoneyTip = (TextView) findViewById(R.id.tv_member_card_money_tip);
		memberMoneyValue = (TextView) findViewById(R.id.tv_member_card_money);
		memberPointTip = (TextView) findViewById(R.id.tv_member_card_point_tip);
		memberPointValue = (TextView) findViewById(R.id.tv_member_card_point);
		giftTicketValue = (TextView) findViewById(R.id.tv_gift_ticket);
		memberPointTotal = (TextView) findViewById(R.id.tv_member_card_point_all);
		memberMoneyTotal = (TextView) findViewById(R.id.tv_member_card_money_all);

		voucherTotal = (TextView) findViewById(R.id.tv_voucher_all);
		giftTicketTotal = (TextView) findViewById(R.id.tv_gift_ticket_all);

		memberCardDivider = findViewById(R.id.line_member_card);

		payWayGroup
				.setOnCheckedChangeListener(new PayModeCheckListener(this));
		fastPayWayGroup.setOnCheckedChangeListener(new PayChannelCheckListener(this));

		initLoadFailTip();
		scrollView.scrollTo(0, 0);
		Intent intent = getIntent();
		// All later code dereferences userOrder, so the caller has to supply the "UserOrder"
		// extra.
		userOrder = (UserOrder) intent.getParcelableExtra("UserOrder");
		sourceViewCode = intent.getIntExtra("beforeView", 0);
		userInfo = (UserInfo) intent.getParcelableExtra("User");
		selectedItemId = intent.getStringExtra("selectedItemID");
		fromOrderDetail = intent.getBooleanExtra("isFromOrderDetail", false);
		// A missing user falls back to an empty one so later intents still carry a non-null "User"
		// extra.
		if (userInfo == null) {
			userInfo = UserInfo.createEmpty();
		}
		// 订单状态为3时直接显示支付信息，否则先提交订单
		if ("3".equals(userOrder.getOrderStatus())) {
			shopVoucherList = intent.getParcelableArrayListExtra("shopVoucherList");
			// promotionType is set before selectOnlinePay or selectShopPay, because both call
			// refreshOrderTotal and refreshPaymentDisplay, which branch on it.
			promotionType = userOrder.getPreferentialFlg();
			Log.i("OrderPay", "selectedPromotionType-----" + promotionType);
			selectedItemId = userOrder.getSelectedItemId();
			String payWay = userOrder.getPayMethod();
			// This local string shadows the int field payWay; "0" and "1" lock the screen to one
			// mode, any other value offers both radios with wider padding.
			if (payWay.equals("0")) {
				this.selectOnlinePay();
			} else if (payWay.equals("1")) {
				this.selectShopPay();
			} else {
				this.onlinePayRadio.setButtonDrawable(R.drawable.radio_btn);
				int padding30 = (int) (HualalaApp.getInstance().getResources().getDisplayMetrics().density * 30.0F + 0.5F);
				int padding20 = (int) (HualalaApp.getInstance().getResources().getDisplayMetrics().density * 20.0F + 0.5F);
				this.onlinePayRadio.setPadding(padding20, 0, padding30, 0);
				this.shopPayRadio.setButtonDrawable(R.drawable.radio_btn);
				this.shopPayRadio.setPadding(padding20, 0, padding30, 0);
			}
			// The first voucher's item id becomes the selection; the loop then keeps the last
			// entry with that id, which is the first entry when ids are distinct.
			if (this.shopVoucherList != null && this.shopVoucherList.size() > 0) {
				selectedItemId = this.shopVoucherList.get(0).getItemId();
			} else {
				selectedItemId = "";
			}
			if (this.shopVoucherList != null && this.shopVoucherList.size() > 0) {
				for (ChooseShopVoucherInfo voucherInfo : this.shopVoucherList) {
					if (selectedItemId.equals(voucherInfo.getItemId())) {
						selectedShopVoucher = voucherInfo;
					}
				}
			}
			// Seeded from the card balances, but recalculateAmounts inside refreshPayInfo replaces
			// both with the capped amounts.
			this.pointsAmount = NumberUtils.parseFloat(userOrder.getPointBalance());
			this.moneyAmount = NumberUtils.parseFloat(userOrder.getMoneyBalance());
			refreshPayInfo();
		} else {
			// Orders with any other status are first submitted; the response reaches payCallback.
			submitOrder();
		}
		// Runs after either branch, so the pay button and title are set even while the order is
		// still being submitted.
		this.updatePayTitle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; returning false leaves the event unconsumed, so the default
		// back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loading dialog is cancelled so it does not outlive the visible screen.
		if (loadingView != null) {
			loadingView.cancel();
		}
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed once so the waiting dialog appears only on the first resume.
		if (ServerConfig.checkPaymentOnResume) {
			waitDialog = new PaymentWaitingDialog(this);
			waitDialog.show();
			ServerConfig.checkPaymentOnResume = false;
			uiHandler.sendEmptyMessage(10);
		} else if (!userReloadPending) {
			Intent intent = getIntent();
			userInfo = (UserInfo) intent.getParcelableExtra("User");
			if (userInfo == null) {
				userInfo = UserInfo.createEmpty();
			}
			sourceViewCode = intent.getIntExtra("beforeView", 0);
		}
	}
}
