/*
 * Shows the outcome of a payment or submission: each time the screen resumes it asks OrderRequest
 * for the order's info with OrderFinishCallback as listener. fillFinishInfo then turns the
 * paySuccessInfo field into visible or hidden reward, balance and amount rows, and reads that
 * field without checks, so it must be filled before the call. Back, the title bar's next action
 * and the back key all return to the main screen. The OK button reopens the order in
 * OrderDetailActivity with isOrderDetailAfterFinish set and closes this screen.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.PaySuccessInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.order.OrderFinishView;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;

/**
 * 支付成功
 * 
 */
public class OrderFinishActivity extends BaseActivity implements View.OnClickListener {

	private final int requestCode = 5;
	private OrderFinishView views;
	private Button finishButton;
	private UserOrder order;
	private int beforeView;

	/**
	 * Member card rows, found in onCreate and shown only when their value is not "0".
	 */
	private LinearLayout memberPointLayout;

	private LinearLayout memberMoneyLayout;

	private TextView memberPointValue;

	private TextView memberMoneyValue;

	// 支付成功返回的详细信息
	PaySuccessInfo paySuccessInfo;
	/**
	 * The five amounts below hold the last formatted texts written by fillFinishInfo.
	 */
	private String couponAmount;
	private String discountAmount;
	private String deductAmount;
	private String reduceAmount;
	private String giftAmount;
	/**
	 * Int extra "payWay", 0 when absent; 1 titles the screen "提交成功", any other value "支付完成".
	 */
	private int payWay;
	private TextView titleView;
	private LinearLayout payInfoLayout;
	private TextView shopPayText;
	private TextView shopPayOrderText;
	private TextView shopPayTipText;

	/**
	 * Hides the voucher row when the voucher value is empty; otherwise shows payAmount unless it
	 * is exactly "0". Returns whether the row ended up visible, which fillFinishInfo uses to
	 * decide on the reward section.
	 */
	private boolean showPayAmount(PaySuccessInfo paySuccess, String payAmount) {
		if (TextUtils.isEmpty(paySuccess.getVoucherValue())) {
			views.voucherLayout.setVisibility(View.GONE);
			return false;
		} else {
			if (!"0".equals(payAmount)) {
				views.voucherText.setText(payAmount);
				views.voucherLayout.setVisibility(View.VISIBLE);
				return true;
			} else {
				views.voucherLayout.setVisibility(View.GONE);
				return false;
			}
		}
	}

	/**
	 * Shows points only when they parse above zero while the voucher amount text is "0"; for
	 * example points "5" with amount "0" shows 5, but the same points with amount "2" hide the
	 * row.
	 */
	private boolean showPointsValue(String pointsAmont, String points) {
		if (NumberUtils.parseDouble(points) > 0 && "0".equals(pointsAmont)) {
			views.pointsText.setText(points);
			views.pointsLayout.setVisibility(View.VISIBLE);
			return true;
		} else {
			views.pointsLayout.setVisibility(View.GONE);
			return false;

		}

	}

	/**
	 * Visible only for a balance that parses above zero; "0" or a negative value hides the row.
	 */
	private boolean showBalance(String balance) {
		if (NumberUtils.parseDouble(balance) > 0) {
			views.balanceText.setText(balance);
			views.balanceLayout.setVisibility(View.VISIBLE);
			return true;
		} else {
			views.balanceLayout.setVisibility(View.GONE);
			return false;

		}
	}

	/**
	 * Listener for the order info request; the same instance is reused on every resume and retry.
	 */
	ResultListener callback = new OrderFinishCallback(this);

	/**
	 * Hides the failure tip and queries the order by its key, first page of 20; also used as the
	 * BntLoad retry.
	 */
	private void requestOrder() {
		hideLoadFailTip();

		OrderRequest or = new OrderRequest(this);
		String orderKey = order.getOrderKey();
		RequestParams rp = new RequestParams(5);
		rp.put("record.orderKey", orderKey);
		rp.put("pageNo", Integer.valueOf(1));
		rp.put("pageSize", Integer.valueOf(20));
		or.queryOrderInfo(rp, callback, order);

	}

	/**
	 * 显示支付结果
	 */
	public final void fillFinishInfo() {
		// The three rows are set up here first, because the condition below stops at the first row
		// that shows; these calls make sure every row gets its visibility set.
		showPayAmount(paySuccessInfo, String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getVoucherValue())));
		showPointsValue(String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getInsideUserVoucherAmount())), String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getReturnVoucher())));
		showBalance(String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getReturnPoints())));
		// The reward section and its divider are hidden only when none of the three rows is shown.
		if (!showPayAmount(paySuccessInfo, String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getVoucherValue())))
				&& !showPointsValue(String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getInsideUserVoucherAmount())), String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getReturnVoucher())))
				&& !showBalance(String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getReturnPoints())))) {
			views.rewardLayout.setVisibility(View.GONE);
			views.rewardDivider.setVisibility(View.GONE);
		}

		// Card point balance: the text "0" hides the row, anything else is shown with a 元 suffix.
		String cardPointValue = String.valueOf(MiscUtils.parseNumber(paySuccessInfo.getInsidePointBalanceAmount()));

		if (cardPointValue.equals("0")) {
			memberPointLayout.setVisibility(View.GONE);
		} else {
			memberPointLayout.setVisibility(View.VISIBLE);
			memberPointValue.setText(cardPointValue + "元");
		}
		String cardMoneyValue = MiscUtils.formatNumberString(paySuccessInfo.getInsideMoneyBalanceAmount());
		if (cardMoneyValue.equals("0")) {
			memberMoneyLayout.setVisibility(View.GONE);
		} else {
			memberMoneyLayout.setVisibility(View.VISIBLE);
			memberMoneyValue.setText(cardMoneyValue + "元");
		}

		// Each amount below is formatted by MiscUtils.formatNumberString, shown with a 元 suffix
		// when it is not "0", and its row is hidden otherwise.
		couponAmount = MiscUtils.formatNumberString(paySuccessInfo.getInsideUserVoucherAmount());
		if (!"0".endsWith(couponAmount)) {
			views.couponText.setText(couponAmount + "元");
		} else {
			views.couponLayout.setVisibility(View.GONE);
		}
		discountAmount = MiscUtils.formatNumberString(paySuccessInfo.getInsideUserCashBalanceAmount());
		if (!"0".endsWith(discountAmount)) {
			views.discountText.setText(discountAmount + "元");
		} else {
			views.discountLayout.setVisibility(View.GONE);
		}
		deductAmount = MiscUtils.formatNumberString(paySuccessInfo.getPayInterfaceAmount());
		if (!"0".endsWith(deductAmount)) {
			views.deductText.setText(deductAmount + "元");
		} else {
			views.deductLayout.setVisibility(View.GONE);
		}
		reduceAmount = MiscUtils.formatNumberString(paySuccessInfo.getGiftAmount());
		if (!"0".endsWith(reduceAmount)) {
			views.reduceText.setText(reduceAmount + "元");
		} else {
			views.reduceLayout.setVisibility(View.GONE);
		}
		giftAmount = MiscUtils.formatNumberString(paySuccessInfo.getInsideCreditBalanceAmount());
		if (!"0".endsWith(giftAmount)) {
			views.giftText.setText("  " + giftAmount + "元");
		} else {
			views.giftLayout.setVisibility(View.GONE);
		}

		// An empty description falls back to a fixed dining reminder.
		if (TextUtils.isEmpty(paySuccessInfo.getPaySuccessDescription()))
			views.tipText.setText("请准时就餐，祝您用餐愉快:)");
		else
			views.tipText.setText(paySuccessInfo.getPaySuccessDescription());

		// With alreadyPaid null neither branch runs, so the title and layouts keep their initial
		// state; "0" means payment at the shop and shows the order total with the pay method name;
		// any other value shows the paid title and the pay info.
		if (paySuccessInfo.getAlreadyPaid() != null) {
			if (paySuccessInfo.getAlreadyPaid().equals("0")) {
				// 未支付
				titleView.setText(HualalaApp.getInstance().getResources().getString(R.string.order_finish_tip2));
				payInfoLayout.setVisibility(View.GONE);
				shopPayText.setVisibility(View.VISIBLE);
				shopPayOrderText.setVisibility(View.VISIBLE);
				shopPayTipText.setVisibility(View.VISIBLE);
				shopPayText.setText("总计：¥ ");
				shopPayOrderText.setText(paySuccessInfo.getOrderTotal());
				shopPayTipText.setText("( " + paySuccessInfo.getPayMethodName() + " )");
			} else {
				titleView.setText(HualalaApp.getInstance().getResources().getString(R.string.order_finish_tip1));
				payInfoLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			this.gotoMain();
			break;
		case R.id.RelativeLayoutNext:
			this.gotoMain();
			break;
		case R.id.BntLoad:
			requestOrder();
			break;
		// Hands the order to the detail screen flagged as coming from payment, so that screen's
		// back action returns to the main screen, then finishes this one.
		case R.id.BtnFinishOk:
			Intent intent = new Intent();
			intent.setClass(this, OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", order);

			intent.putExtras(bundle);
			intent.putExtra("isOrderDetailAfterFinish", true);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down always goes to the main screen; the method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.gotoMain();
		}
		return false;
	}

	/**
	 * @see com.welvemex.hualala.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_finish);
		views = new OrderFinishView(this);
		Intent intent = getIntent();
		intent.getParcelableExtra("User");
		order = (UserOrder) intent.getParcelableExtra("UserOrder");
		beforeView = intent.getIntExtra("beforeView", 0);
		payWay = intent.getIntExtra("payWay", 0);
		titleView = (TextView) findViewById(R.id.OrderFinishTextTitle1);
		payInfoLayout = (LinearLayout) findViewById(R.id.LinearLayoutFinishPayInfo);
		finishButton = (Button) findViewById(R.id.BtnFinishOk);
		shopPayText = (TextView) findViewById(R.id.shop_pay_tv);
		shopPayOrderText = (TextView) findViewById(R.id.shop_pay_order_tv);
		shopPayTipText = (TextView) findViewById(R.id.shop_pay_tip_tv);
		finishButton.setOnClickListener(this);

		memberPointLayout = (LinearLayout) findViewById(R.id.LinearLayoutMemberCardPoint);
		memberMoneyLayout = (LinearLayout) findViewById(R.id.LinearLayoutMemberCardMoney);
		memberPointValue = (TextView) findViewById(R.id.tv_layoutMemberCardPointValue);
		memberMoneyValue = (TextView) findViewById(R.id.tv_memberCardMoneyValue);

		// The title bar hides both its right button and its back button on this screen.
		initTitleBarBothButtons();
		initLoadFailTip();
		if (payWay == 1) {
			titleBar.setTitle("提交成功");
		} else {
			titleBar.setTitle("支付完成");
		}
		titleBar.setRightVisible(false);
		titleBar.hideBackButton();
		titleBar.setButtonListeners();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Refetching on every resume keeps the shown result current; the first fetch also happens
		// here, since onCreate makes no request.
		super.onResume();
		requestOrder();
	}
}
