/*
 * Shows the order confirmation screen, where a diner picks discounts and confirms payment.
 * onCreate reads the order and user from the intent, then submitOrder creates the order on the
 * server. Replies to each request go to the single requestCallback listener. Once bindOrderInfo
 * fills the views, every change to a checkbox or a voucher choice reruns computeAmounts and then
 * refreshPriceViews, and submitPayment sends the figures stored by the latest computeAmounts. The
 * amounts pass between steps through shared fields such as hualalaVoucherAmount, balanceText and
 * paymentText, so computeAmounts must run before the views refresh or a payment is sent.
 */
package com.welvemex.hualala.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.util.AppState;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ToastUtils;
import com.welvemex.hualala.adapter.FoodViewBuilder;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.k.LoginChecker;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.MessageDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements the click, focus, touch and checkbox listener interfaces itself, so each callback
 * below switches on the view id to find which widget fired.
 */
public class OrderConfirmationInfoActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

	private TitleBarView titleBar;
	
	private LinearLayout payInfoLayout;

	private TextView tvShopName;
	private TextView tvOrderTimePerson;
	private TextView tvEaterName;
	private TextView tvEaterSex;
	private TextView tvEaterPhone;
	private RelativeLayout relEaterInfo;
	private RelativeLayout relHaveChose;
	private View lineShopVoucher;
	private TextView tvHaveOrderPrice;
	private EditText etEaterNotice;
	FrameLayout noticeDeleteLayout;
	private LinearLayout chosenContainer;
	private ImageView ivHaveChose;
	private ScrollView scrollView;
	private CheckBox cbShopVoucher;
	private CheckBox cbHualalaVoucher;
	private RelativeLayout relShopVoucher;
	private TextView tvShopVoucher;
	private TextView tvShopVoucherNum;
	private TextView tvHualalaVoucher;
	private TextView tvHualalaVoucherNum;
	private TextView tvHualalaBalanceNum;
	private TextView tvExtraPayNum;
	private TextView tvYouhuiNum;
	private RelativeLayout relFanDianquan;
	private RelativeLayout relFanShopVoucher;
	private TextView tvFanDianquanNum;
	TextView tvFanShopVoucherNum;
	private TextView tvRealPayNum;
	
	private RelativeLayout relConfirmationPay;
	private Button btnPayOk;


	private InputMethodManager inputMethodManager;
	/**
	 * Handler bound to this activity; onResume sends it message 10 when a global refresh is
	 * pending.
	 */
	public Handler handler = new OrderHandler(this);
	UserOrder userOrder;
	private ArrayList dishList;
	private String eaterName;
	private String eaterSex;
	private String eaterPhone;
	private String eaterNotice;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell the
	 * voucher picker from the eater-info editor.
	 */
	private static final int USE_SHOP_VOUCHER = 6;
	private static final int REQUEST_FROM_EATERINFO = 7;
	/**
	 * Taken from the launching intent and passed on unchanged to the date and table chooser.
	 */
	int beforeView;
	UserInfo userInfo;
	/**
	 * Set just before opening the date chooser so that onResume, on return, does not reload
	 * userInfo and beforeView from the original intent.
	 */
	boolean dateChosen;
	ArrayList shopVoucherList;
	/**
	 * The voucher returned by the picker; while it is null, getShopGiftAmount reports "0".
	 */
	ChooseShopVoucherInfo selectedShopVoucher;

	/**
	 * Total discount applied, the shop discount plus the points voucher, shown in the discount
	 * row.
	 */
	private float totalPayAmount;
	/**
	 * Amount still owed after the shop discount and the points voucher, floored at 0, before any
	 * account balance is taken off.
	 */
	private float remainingAmount;
	
	String selectedItemId;
	private String hualalaVoucherAmount;
	/**
	 * Discount mode from the voucher picker: "0" is the shop's default discount, "1" a shop
	 * e-voucher, and "2" or anything else means no discount, as the labels in refreshPriceViews
	 * show.
	 */
	String promotionType;
	private String defaultPreferentialText;
	private String shopVoucherUsed;
	private String balanceText;
	private String paymentText;
	private String fanDianquanText;
	private boolean fromOrderDetail;
	
	ResultListener requestCallback;
	LoadingDialog loadingDialog;

	/**
	 * The listener is built in the constructor so it already exists when onCreate calls
	 * submitOrder.
	 */
	public OrderConfirmationInfoActivity() {
		requestCallback = new OrderRequestListener(this);
	}

	/**
	 * Asks for the status of this order by its order number, first page of 20; the loading dialog
	 * is only created if none exists yet, so an open one is reused.
	 */
	void loadOrderRecord() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		}
		OrderRequest httpApi = new OrderRequest(context);
		RequestParams requestParams = new RequestParams(5);
		requestParams.put("record.myOrderNo", userOrder.getMyOrderNo());
		requestParams.put("pageNo", 1);
		requestParams.put("pageSize", 20);
		OrderRequest.queryOrderStatus(requestParams, requestCallback,
				userOrder);
	}
	
	/**
	 * Fills the returned-voucher row. When a shop voucher is in use and the order's rebate flag is
	 * "2", the row instead says using a voucher earns no returned voucher. Otherwise the row shows
	 * only if the parsed gift value is not "0" and the order carries a return voucher.
	 */
	final void updatePreferentialText(String shopGiftValue) {
		if("1".equals(getSelectedPromotionType())&&getOrderPromotionType().equals("2")){
			tvFanShopVoucherNum.setText("用券不返券");
			relFanShopVoucher.setVisibility(View.VISIBLE);
		}else{
		String fanShopVoucherAmount = String.valueOf(MiscUtils
				.parseNumber(shopGiftValue));
		if (!fanShopVoucherAmount.equals("0")
				&& !TextUtils.isEmpty(userOrder.getReturnVoucher())) {
			String strPreferential = "<font color='#999999'>¥ </font><font color='#4d4b47'><b>"
					+ fanShopVoucherAmount + "</b></font>";
			tvFanShopVoucherNum.setText(Html.fromHtml(strPreferential));
			relFanShopVoucher.setVisibility(View.VISIBLE);
		} else {
			relFanShopVoucher.setVisibility(View.GONE);
		}
		}
	}

	/**
	 * The name, sex and phone saved on the order take priority over the logged-in user's profile.
	 * A sex of "1" selects tip6 and any other value tip5. The values are also kept in fields
	 * because submitPayment sends them.
	 */
	private void bindEaterInfo() {
		if (userOrder.getUserName() != null) {
			eaterSex = userOrder.getUserSex();
			String strEaterSex = eaterSex.equals("1") ? context
					.getString(R.string.order_confirmation_user_activity_tip6)
					: context
							.getString(R.string.order_confirmation_user_activity_tip5);
			eaterName = userOrder.getUserName();
			tvEaterName.setText(eaterName);
			tvEaterSex.setText(strEaterSex);
			eaterPhone = userOrder.getUserMobile();
			tvEaterPhone.setText(eaterPhone);
		} else if (userInfo != null) {
			eaterSex = userInfo.getSex();
			String strEaterSex = eaterSex.equals("1") ? context
					.getString(R.string.order_confirmation_user_activity_tip6)
					: context
							.getString(R.string.order_confirmation_user_activity_tip5);
			eaterName = userInfo.getName();
			tvEaterName.setText(userInfo.getName());
			tvEaterSex.setText(strEaterSex);
			eaterPhone = userInfo.getPhone();
			tvEaterPhone.setText(eaterPhone);
		}
	}

	/**
	 * Goes to payment only when the login check passes, passing the order and the user along.
	 */
	void goToPay() {
		if (new LoginChecker(this).check()) {
			Intent intent = new Intent(context, AlixActivity.class);
			intent.putExtra("UserOrder", (Parcelable) userOrder);
			intent.putExtra("User", (Parcelable) userInfo);
			startActivity(intent);
		}
	}

	void backToShopMain() {
		// Close the stacked activities down to (and including) the shop's main page
		for (int index = HualalaApp.activities.size() - 1; index >= 0; index--) {
			((Activity) HualalaApp.activities.get(index)).finish();
			if (HualalaApp.activities.get(index) instanceof ShopMainActivity) {
				break;
			}
		}
		Intent intent = new Intent();
		intent.setClass(this, ShopMainActivity.class);
		intent.putExtra("shopId", userOrder.getShopId());
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the finish page with beforeView 1 and closes this screen.
	 */
	void goToOrderFinish() {
		Intent intent = new Intent();
		intent.setClass(context, OrderFinishActivity.class);
		intent.putExtra("UserOrder", (Parcelable) userOrder);
		intent.putExtra("beforeView", 1);
		startActivity(intent);
		finish();
	}

	void goToChooseDateTable() {
		dateChosen = true;
		Intent intent = new Intent();
		intent.setClass(this, ChooseDateTableActivity.class);
		intent.putExtra("UserOrder", (Parcelable) userOrder);
		intent.putExtra("beforeView2", 1);
		intent.putExtra("beforeView", beforeView);
		startActivity(intent);
	}


	/**
	 * When opened from order detail this just closes. Otherwise it hands the possibly updated
	 * order back to the caller with RESULT_OK.
	 */
	private void goBack() {
		if (fromOrderDetail) {
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ChooseMenuHaveActivity.class);
			intent.putExtra("UserOrder", (Parcelable) userOrder);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Returns "" in place of a null or empty flag, so callers can call equals on the result.
	 */
	private String getOrderPromotionType(){
		return !TextUtils.isEmpty(userOrder.getGiftRebateFlag()) ? userOrder.getGiftRebateFlag() : "";
	}
	
	/**
	 * The shop's default discount as a parsed string; callers treat "0" as no default discount.
	 */
	private String getShopDiscountFen(){
		return String.valueOf(MiscUtils.parseNumber(userOrder
				.getDefaultDiscountAmount()));
	}
	
	/**
	 * The discount type that is actually applied: the picker's promotionType while the shop
	 * checkbox is ticked, otherwise "2" whatever promotionType holds.
	 */
	private String getSelectedPromotionType(){
		return cbShopVoucher.isChecked() ? promotionType : "2";
	}
	
	/**
	 * The points voucher applied: its parsed amount while that checkbox is ticked, otherwise "0".
	 */
	private String getVoucherBalanceValue(){
		return cbHualalaVoucher.isChecked()?String.valueOf(MiscUtils.parseNumber(hualalaVoucherAmount)):"0";
	}
	
	private String getShopGiftAmount(){
		return selectedShopVoucher!=null?selectedShopVoucher.getAmount():"0";
	}
	
	/**
	 * Refreshes the returned-voucher row. It hides the row when the order has no return voucher
	 * and shows the no-return text for voucher mode with rebate flag "2". Otherwise it shows a
	 * placeholder and asks the server for the gift with the chosen voucher amount and discount
	 * type; the reply goes to requestCallback.
	 */
	private void loadShopGiftAmount(){
		if(TextUtils.isEmpty(userOrder.getReturnVoucher())){
			relFanShopVoucher.setVisibility(View.GONE);
		}else if(getSelectedPromotionType().equals("1")&&getOrderPromotionType().equals("2")){
			tvFanShopVoucherNum.setText("用券不返券");
			relFanShopVoucher.setVisibility(View.VISIBLE);
		}
		else{
			tvFanShopVoucherNum.setText("获取中");
			OrderRequest httpApi = new OrderRequest(context);
			RequestParams requestParams = new RequestParams(8);
			requestParams.put("record.orderKey",
					userOrder.getOrderKey());
			requestParams.put("record.shopGiftAmount", getShopGiftAmount());
			requestParams.put("record.shopPreType", getSelectedPromotionType());
			requestParams.put("pageNo", 1);
			requestParams.put("pageSize", 20);
			OrderRequest.queryShopGift(requestParams, requestCallback,
					userOrder);
		}
	}
	
	/**
	 * Derives every payment figure from the order and the two checkboxes. Example: total 250, shop
	 * discount used 20, voucher balance 100 and account balance 50. The points cap is
	 * floor(230/100)*30 = 60, so hualalaVoucherAmount is "60.0". With it ticked, remaining =
	 * 250-20-60 = 170, balanceText "50.0", paymentText "120.00" and totalPayAmount 80.
	 */
	private void computeAmounts(){
		// This local uses the checkbox-aware type, not the promotionType field of the same name.
		String promotionType = getSelectedPromotionType();
		String fanDianquanRate = userOrder.getRebateRate();
		String shopDiscount = userOrder.getDefaultDiscountAmount();
		String shopGiftAmount = getShopGiftAmount();
		
		if ("0".equals(promotionType)) {
			shopVoucherUsed = shopDiscount;
		} else if ("1".equals(promotionType)) {
			shopVoucherUsed = shopGiftAmount;
		} else {
			shopVoucherUsed = 0 + "";
		}
		
		// Points voucher: 30 per full 100 left after the shop discount, capped by the voucher limit
		String selectedAmount = userOrder.getVoucherBalance();
		float discountedTotal = NumberUtils.toFloat(userOrder.getOrderTotal())
				- NumberUtils.toFloat(shopVoucherUsed);
		// A negative discounted total gives a negative cap, which becomes "0". For example, a
		// total of 10 with 20 used gives floor(-0.1)*30 = -30, so the amount is "0".
		hualalaVoucherAmount = Math.min(NumberUtils.toFloat(selectedAmount),
				Math.floor(discountedTotal / 100.0) * 30.0) < 0.0 ? "0"
				: "" + Math.min(NumberUtils.toFloat(selectedAmount),
						Math.floor(discountedTotal / 100.0) * 30.0);
		

		remainingAmount = NumberUtils
				.toFloat(userOrder.getOrderTotal())
				- NumberUtils.toFloat(shopVoucherUsed)
				- NumberUtils.toFloat(getVoucherBalanceValue());
		if (remainingAmount < 0) {
			remainingAmount = 0;
		}
		// The account balance covers as much of the remainder as it can; paymentText is what is
		// left to pay by the external method, formatted to two decimals.
		float nextPayAmount = Math.min(remainingAmount,
				NumberUtils.toFloat(userOrder.getBalance()));
		balanceText = "" + nextPayAmount;
		float lastPayAmount = remainingAmount - NumberUtils.toFloat(balanceText);
		paymentText = "" + new DecimalFormat("0.00").format(lastPayAmount);
		totalPayAmount = NumberUtils.toFloat(shopVoucherUsed)
				+ NumberUtils.toFloat(getVoucherBalanceValue());
		// Points are only returned when no points voucher is used
		fanDianquanText = MiscUtils.formatNumberString(getVoucherBalanceValue()).equals("0") ? +Math
		        .floor(remainingAmount / 100)
		        * NumberUtils
		                .toFloat(fanDianquanRate) + ""
		        : "0";
	}
	
	/**
	 * Writes the computed figures into the views, so computeAmounts must run first. The label
	 * branch is keyed on the promotionType field, not on the checkbox. The pay row shows
	 * remainingAmount and the extra-pay row shows paymentText, which is that amount less the
	 * account balance.
	 */
	private void refreshPriceViews() {
		if (!"0".equals(getShopDiscountFen())) {
			defaultPreferentialText = "省" + getShopDiscountFen() + "元";
		} else if (!TextUtils.isEmpty(userOrder.getPresentInfo())) {
			defaultPreferentialText = userOrder.getPresentInfo();
		} else {
			defaultPreferentialText = "";
		}
		String shopGiftAmount = getShopGiftAmount();
		if ("0".equals(promotionType)) {
			if (!getShopDiscountFen().equals("0")) {
				tvShopVoucher.setText("商家默认优惠");
				defaultPreferentialText = "省"+getShopDiscountFen()+"元";
				tvShopVoucherNum.setText(defaultPreferentialText);
			} else if (!TextUtils.isEmpty(userOrder.getPresentInfo())) {
				defaultPreferentialText = userOrder
						.getPresentInfo();
				tvShopVoucher.setText(defaultPreferentialText);
				tvShopVoucherNum.setText("");
			}

		} else if ("1".equals(promotionType)) {
			if("0".equals(MiscUtils.formatNumberString(shopGiftAmount))){
				tvShopVoucher.setText("商家电子代金券");
				tvShopVoucherNum.setText("");
			}
			else{
				tvShopVoucher.setText("商家电子代金券");
				tvShopVoucherNum.setText("抵"
					+ MiscUtils.formatNumberString(shopGiftAmount)
					+ "元");
			}
		} else {
			tvShopVoucher.setText("不使用优惠");
			tvShopVoucherNum.setText("");
		}
		if (!TextUtils.isEmpty(hualalaVoucherAmount)) {
			// A zero points voucher hides and unticks its checkbox. Once the listeners are
			// registered, that untick fires onCheckedChanged, which recomputes and refreshes
			// again; the second pass makes no further change because the box is already unticked.
			if (MiscUtils.formatNumberString(hualalaVoucherAmount).equals("0")) {
				cbHualalaVoucher.setVisibility(View.GONE);
				cbHualalaVoucher.setChecked(false);
				tvHualalaVoucher.setPadding(40, 18, 0, 18);
			} else {
				cbHualalaVoucher.setVisibility(View.VISIBLE);
				tvHualalaVoucher.setPadding(0, 0, 0, 0);
			}
			tvHualalaVoucherNum.setText("抵"
					+ MiscUtils.formatNumberString(hualalaVoucherAmount) + "元");
		}
		String strRealPay = "<font color='#999999'>¥ </font><font color='#cc0000'><b>"
				+ MiscUtils.formatNumberString(new DecimalFormat("0.00")
						.format(remainingAmount)) + "</b></font>";
		tvRealPayNum.setText(Html.fromHtml(strRealPay));
		tvExtraPayNum
				.setText(MiscUtils.formatNumberString(paymentText) + "元");
		String strYouhui = "<font color='#999999'>¥ </font><font color='#4d4b47'><b>"
				+ MiscUtils.formatNumberString(new DecimalFormat("0.00")
						.format(totalPayAmount)) + "</b></font>";
		tvYouhuiNum.setText(Html.fromHtml(strYouhui));
		// The returned-points row is shown only when the computed return is not zero.
		if (!MiscUtils.formatNumberString(fanDianquanText).equals("0")) {
			String strFanDianquanNum = "<font color='#999999'>¥ </font><font color='#4d4b47'><b>"
					+ MiscUtils.formatNumberString(fanDianquanText) + "</b></font>";
			tvFanDianquanNum.setText(Html.fromHtml(strFanDianquanNum));

			relFanDianquan.setVisibility(View.VISIBLE);
		} else {
			relFanDianquan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends the payment using the balanceText, paymentText and voucher values left by the last
	 * computeAmounts. Gift fields depend on the applied type: in voucher mode "1" they carry the
	 * chosen voucher's id and amount, or "0" when none is chosen; in any other mode they are empty
	 * strings.
	 */
	private void submitPayment(){
		loadingDialog = new LoadingDialog(context, "确认提交中，先吃两口～～",
				R.anim.loading);
		loadingDialog.show();
		OrderRequest httpApi = new OrderRequest(context);
		RequestParams requestParams = new RequestParams(4);
		requestParams.put("record.orderKey",
				userOrder.getOrderKey());
		requestParams.put("record.balance", balanceText);
		requestParams.put("record.voucherBalance", getVoucherBalanceValue());
		requestParams.put("record.shopPreType", getSelectedPromotionType());

		if ("1".equals(getSelectedPromotionType())) {
			if (selectedShopVoucher != null) {
				requestParams.put("record.giftItemID", selectedShopVoucher.getItemId());
				requestParams.put("record.giftAmount", selectedShopVoucher.getAmount());
			} else {
				requestParams.put("record.giftItemID", "0");
				requestParams.put("record.giftAmount","0");
			}
		} else {
			requestParams.put("record.giftItemID", "");
			requestParams.put("record.giftAmount", "");
		}
		requestParams.put("record.payment", paymentText);
		requestParams.put("record.bankCode", "alipay");
		requestParams.put("record.consumptionTypeName", "");
		requestParams.put("record.viewerOrderService", "");
		requestParams.put("record.companyName", "");
		requestParams.put("record.orderRemark",
				etEaterNotice.getText());
		requestParams.put("record.userMobile", eaterPhone);
		requestParams.put("record.userName", eaterName);
		requestParams.put("record.userSex", eaterSex);
		OrderRequest.pay(requestParams, requestCallback, userOrder);
	}
	
	/**
	 * Fills the whole screen from userOrder. A count without the person suffix gets one, so "4"
	 * becomes "4人", and all spaces are stripped from the remark. The shop discount row is hidden
	 * when there are no vouchers, no default discount and no present info. The checkbox listeners
	 * are attached last, so the first setChecked here does not call onCheckedChanged; on later
	 * calls it can.
	 */
	public final void bindOrderInfo() {
		scrollView.setVisibility(View.VISIBLE);
		relConfirmationPay.setVisibility(View.VISIBLE);
		if (userOrder.getShopInfo() != null) {
			tvShopName.setText(userOrder.getShopInfo().getShopName());
		} else {
			tvShopName.setText(userOrder.getShopName());
		}
		String[] dateTime = MiscUtils.parseDateAndTime(userOrder.getOrderDate(),
				userOrder.getOrderTime());
		String strPerson = userOrder.getPerson();
		if (strPerson.indexOf("人") < 0) {
			strPerson = strPerson + "人";
		}
		tvOrderTimePerson.setText(dateTime[0] + "  " + dateTime[1] + "  "
				+ strPerson);
		bindEaterInfo();
		eaterNotice = userOrder.getOrderRemark();
		if (eaterNotice != null) {
			etEaterNotice.setText(eaterNotice.replaceAll(" ", ""));
		}
		chosenContainer.removeAllViews();
		FoodViewBuilder predishRender = new FoodViewBuilder(context);
		predishRender.addFoodItems(dishList, chosenContainer);
		tvHaveOrderPrice
				.setText(MiscUtils.formatNumberString(userOrder.getOrderTotal()));
		String balance = MiscUtils.formatNumberString(userOrder.getBalance());
		if (!TextUtils.isEmpty(balance)) {
			tvHualalaBalanceNum.setText(balance + "元");
		}
		if ((shopVoucherList == null || shopVoucherList.size() == 0)
				&& getShopDiscountFen().equals("0")
				&& TextUtils.isEmpty(userOrder.getPresentInfo())) {
			relShopVoucher.setVisibility(View.GONE);
			lineShopVoucher.setVisibility(View.GONE);
		} else {
			relShopVoucher.setVisibility(View.VISIBLE);
			lineShopVoucher.setVisibility(View.VISIBLE);
		}
		if("2".equals(promotionType)){
			cbShopVoucher.setChecked(false);
		}
		else{
			cbShopVoucher.setChecked(true);	
		}
		computeAmounts();
		refreshPriceViews();
		updatePreferentialText(userOrder.getVoucherValue());
		cbShopVoucher.setOnCheckedChangeListener(this);
		cbHualalaVoucher.setOnCheckedChangeListener(this);
	}

	/**
	 * Shows a one-button notice, falling back to a default text about the dining time when no
	 * message is given. Confirming goes to TimeDialogListener with the given mode.
	 */
	public final void showTimeTipDialog(final int modeIn, String message) {
		MessageDialog mdlgTimeTip = new MessageDialog(context);
		mdlgTimeTip.setTitle("提示");
		if (message == null || message.equals("")) {
			message = "请选择就餐时间大于当前时间一个小时";
		}
		mdlgTimeTip.setMessage(message);
		mdlgTimeTip.setPositiveText("确定");
		mdlgTimeTip.build();
		mdlgTimeTip.setOnConfirmListener(new TimeDialogListener(this,
				mdlgTimeTip, modeIn));
		mdlgTimeTip.show();
	}

	/**
	 * Creates the order on the server with its order key. onCreate calls it, and the reload button
	 * calls it again after a failure, which is why the load-failure tip is hidden first.
	 */
	public final void submitOrder() {
		loadingDialog = new LoadingDialog(context,
				"信息提交中，先吃两口～～", R.anim.loading);
		loadingDialog.show();
		hideLoadFailTip();
		OrderRequest httpApi = new OrderRequest(context);
		RequestParams requestParams = new RequestParams(3);
		requestParams.put("record.orderKey", userOrder.getOrderKey());
		OrderRequest.createOrder(requestParams, requestCallback,
				userOrder);
	}

	/**
	 * A voucher-picker result updates the voucher, the type and the item id. If the applied state
	 * differs from the checkbox, setChecked fires onCheckedChanged, which does the recompute;
	 * otherwise it is done here, so the refresh runs once either way. An eater-info result
	 * replaces the whole order but rebinds only the eater views.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case USE_SHOP_VOUCHER:
			if (data != null) {
				selectedShopVoucher = data
						.getParcelableExtra("seletedChooseShopVoucherInfo");
				promotionType = data.getStringExtra("selectedPromotionType");
				selectedItemId = data.getStringExtra("selectedItemID");
				boolean checked = !promotionType
						.equals("2");
				if (checked != cbShopVoucher.isChecked()) {
					cbShopVoucher.setChecked(checked);
				} else {
					computeAmounts();
					refreshPriceViews();
					loadShopGiftAmount();
				}
			}
			break;
		case REQUEST_FROM_EATERINFO:
			if (data != null) {
				userOrder = data.getParcelableExtra("UserOrder");
				bindEaterInfo();
			}
			break;
		}
	}

	/**
	 * Ticking or unticking the shop voucher recomputes, refreshes and reloads the returned gift.
	 * The points-voucher box sets the amount and the returned-points row, then recomputes.
	 * computeAmounts sets hualalaVoucherAmount again from the order, and refreshPriceViews decides
	 * the row's final visibility from fanDianquanText.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.cb_shop_voucher:
			computeAmounts();
			refreshPriceViews();
			loadShopGiftAmount();
			break;
		case R.id.cb_hualala_voucher:
			if (!isChecked) {
				hualalaVoucherAmount = "0";
				relFanDianquan.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.show("使用点券不返券");
				if (userInfo != null) {
					hualalaVoucherAmount = String.valueOf(MiscUtils
							.parseNumber(userOrder.getVoucherBalance()));
				}
				relFanDianquan.setVisibility(View.GONE);
			}
			computeAmounts();
			refreshPriceViews();
			break;
		default:
			break;
		}
	}

	/**
	 * Focus is cleared first so the remark field's focus listener hides its delete button before
	 * any action runs. Both the pay button and the title bar's right button submit the payment.
	 */
	@Override
	public void onClick(View view) {
		etEaterNotice.clearFocus();
		int vid = view.getId();
		switch (vid) {
		case R.id.btn_pay_ok:
			submitPayment();
			
			break;
		case R.id.BntLoad:
			submitOrder();
			break;
		case R.id.rel_eater_info:
			Intent intent = new Intent();
			intent.setClass(this, EaterInfoActivity.class);
			intent.putExtra("UserOrder", (Parcelable) userOrder);
			startActivityForResult(intent, REQUEST_FROM_EATERINFO);
			break;
		case R.id.RelativeLayoutNoticeDelect:
			etEaterNotice.setText("");
			noticeDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.rel_have_chose:
			if (chosenContainer.isShown()) {
				chosenContainer.setVisibility(View.GONE);
				ivHaveChose.setBackgroundResource(R.drawable.unfold_item);
			} else {
				chosenContainer.setVisibility(View.VISIBLE);
				ivHaveChose.setBackgroundResource(R.drawable.packup_item);
			}
			break;
		case R.id.rel_shop_voucher:
			
			// The picker receives the vouchers, the current selection and the default discount
			// text; its reply arrives in onActivityResult under USE_SHOP_VOUCHER.
			intent = new Intent();
			intent.setClass(this, ChooseShopVoucherActivity.class);
			intent.putExtra("shopVoucherList", shopVoucherList);
			intent.putExtra("selectedItemID", selectedItemId);
			intent.putExtra("strPreferentialdeFault", defaultPreferentialText);
			intent.putExtra("selectedPromotionType", promotionType);
			startActivityForResult(intent, USE_SHOP_VOUCHER);
			break;
		case R.id.RelativeLayoutBack:
			goBack();
			break;
		case R.id.RelativeLayoutNext:
			submitPayment();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the views, reads the order, the user, the selected item and the origin from the
	 * intent, then starts order creation at once. A missing user becomes the default user. The
	 * food list is read only when an order was passed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirmation_info);
		context = this;
		scrollView = (ScrollView) findViewById(R.id.ScrollView);

		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);

		payInfoLayout = (LinearLayout) findViewById(R.id.linearLayout_pay_info);

		tvShopName = (TextView) this.findViewById(R.id.tv_shop_name);
		tvOrderTimePerson = (TextView) this
				.findViewById(R.id.tv_order_time_person);
		tvEaterName = (TextView) this.findViewById(R.id.tv_eater_name);
		tvEaterSex = (TextView) this.findViewById(R.id.tv_eater_sex);
		tvEaterPhone = (TextView) this.findViewById(R.id.tv_eater_phone);
		relEaterInfo = (RelativeLayout) this.findViewById(R.id.rel_eater_info);
		relEaterInfo.setOnClickListener(this);
		tvHaveOrderPrice = (TextView) this
				.findViewById(R.id.tv_have_order_price);
		etEaterNotice = (EditText) this.findViewById(R.id.et_eater_notice);
		noticeDeleteLayout = (FrameLayout) findViewById(R.id.RelativeLayoutNoticeDelect);
		// Sets the delete button's background to alpha 60 out of 255.
		noticeDeleteLayout.getBackground().setAlpha(60);
		noticeDeleteLayout.setOnClickListener(this);
		etEaterNotice.setOnFocusChangeListener(this);
		etEaterNotice.addTextChangedListener(new NoticeTextWatcher(this));
		relHaveChose = (RelativeLayout) this.findViewById(R.id.rel_have_chose);
		relHaveChose.setOnClickListener(this);
		chosenContainer = (LinearLayout) this
				.findViewById(R.id.lin_hava_choose);
		ivHaveChose = (ImageView) this.findViewById(R.id.iv_have_chose);
		ivHaveChose.setBackgroundResource(R.drawable.unfold_item);

		relShopVoucher = (RelativeLayout) this
				.findViewById(R.id.rel_shop_voucher);
		relShopVoucher.setOnClickListener(this);
		lineShopVoucher = this.findViewById(R.id.line_shop_voucher);
		cbShopVoucher = (CheckBox) this.findViewById(R.id.cb_shop_voucher);

		cbHualalaVoucher = (CheckBox) this
				.findViewById(R.id.cb_hualala_voucher);

		tvShopVoucher = (TextView) this.findViewById(R.id.tv_shop_voucher);
		tvShopVoucherNum = (TextView) this
				.findViewById(R.id.tv_shop_voucher_num);
		tvHualalaVoucher = (TextView) this
				.findViewById(R.id.tv_hualala_voucher);
		tvHualalaVoucherNum = (TextView) this
				.findViewById(R.id.tv_hualala_voucher_num);
		tvHualalaBalanceNum = (TextView) this
				.findViewById(R.id.tv_hualala_balance_num);

		tvExtraPayNum = (TextView) this.findViewById(R.id.tv_extra_pay_num);
		tvYouhuiNum = (TextView) this.findViewById(R.id.tv_youhui_num);
		relFanDianquan = (RelativeLayout) this
				.findViewById(R.id.rel_fan_dianquan);
		relFanShopVoucher=(RelativeLayout)this.findViewById(R.id.rel_fan_shopvhoucher);
		tvFanDianquanNum = (TextView) this
				.findViewById(R.id.tv_fan_dianquan_num);
		tvFanShopVoucherNum=(TextView)this.findViewById(R.id.tv_fan_shopvoucher_num);
		tvRealPayNum = (TextView) findViewById(R.id.tv_real_pay_num);
		relConfirmationPay=(RelativeLayout)findViewById(R.id.rel_confirmation_pay);
		btnPayOk = (Button) findViewById(R.id.btn_pay_ok);
		btnPayOk.setOnClickListener(this);
		initLoadFailTip();
		scrollView.scrollTo(0, 0);
		Intent intent = getIntent();
		userOrder = (UserOrder) intent.getParcelableExtra("UserOrder");
		beforeView = intent.getIntExtra("beforeView", 0);
		userInfo = intent.getParcelableExtra("User");
		selectedItemId = intent.getStringExtra("selectedItemID");
		fromOrderDetail = intent.getBooleanExtra("isFromOrderDetail", false);
		if (userInfo == null)
			userInfo = UserInfo.defaultUser();
		if (userOrder != null) {
			dishList = userOrder.getFoods();
		}
		submitOrder();
		titleBar.setTitle("订单确认");
		
		titleBar.setRightText("确认支付");
		// The secondary "edit menu" title action appears only when the screen was not opened from
		// order detail, matching goBack.
		if (!fromOrderDetail) {
			titleBar.setSecondaryText("修改菜单");
		} 
		titleBar.refresh();
	}

	/**
	 * The input method manager is fetched lazily on first focus. The delete button appears only
	 * when the field gains focus with text in it, and hides when focus leaves.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.et_eater_notice:
			if (hasFocus) {
				if (inputMethodManager == null)
					inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(view, 0);
				if (etEaterNotice.length() > 0) {
					noticeDeleteLayout.setVisibility(View.VISIBLE);
				}
			} else {
				noticeDeleteLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * A back-key press runs goBack; the method always returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
		}
		return false;
	}

	/**
	 * Cancels any loading dialog and hides the keyboard, so neither stays up after leaving the
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (loadingDialog != null)
			loadingDialog.cancel();
		if (inputMethodManager != null && getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
	}

	/**
	 * When the global refresh flag is set, it clears the flag and asks the handler to reload with
	 * message 10. Otherwise, unless returning from the date chooser, it reloads the user and
	 * beforeView from the intent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppState.needRefresh) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
			AppState.needRefresh = false;
			handler.sendEmptyMessage(10);
		} else if (!dateChosen) {
			Intent intent = getIntent();
			userInfo = intent.getParcelableExtra("User");
			if (userInfo == null)
				userInfo = UserInfo.defaultUser();
			beforeView = intent.getIntExtra("beforeView", 0);
		}
	}

	/**
	 * Touching the remark field shows the keyboard while the window has focus; otherwise it hides
	 * the keyboard and the delete button. It returns false so the field still handles the touch
	 * itself.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {
		case R.id.et_eater_notice:
			if (hasWindowFocus()) {
				if (inputMethodManager == null)
					inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(view, 0);
			} else {
				if (inputMethodManager != null)
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
				noticeDeleteLayout.setVisibility(View.GONE);
			}
			break;
		}
		return false;
	}
}
