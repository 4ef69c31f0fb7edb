/*
 * Confirms an order for a scanned table and then follows it through to payment. onCreate chooses
 * one of two layouts from fallbackAmount. The main button runs confirmOrder, which asks in turn
 * for a table (a scan, then request 9), a table check code when the QR data carries one, and
 * finally submitOrder. Every server answer goes to QROrderConfirmCallback by request code, and
 * timer threads report through the handler. Many fields are package-visible because those helper
 * classes change them.
 */
package com.welvemex.hualala.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvemex.hualala.adapter.FoodRemarkTypeToken;
import com.welvemex.hualala.adapter.FoodViewBuilder;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodRemark;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.json.Field;
import com.welvemex.hualala.json.FieldFactory;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.OrderWaitingDialog;
import com.welvemex.hualala.ui.TipDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ActivityHelper;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.LocationCallback;
import com.welvemex.hualala.util.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 扫码点菜确认订单：已点菜品、品注、桌台校验码，下单后显示订单状态、刷新与支付结果。
 * Opened with the "UserOrder" extra (fallbackAmount "1", "2" or "4" from the chosen-dishes
 * screen with "foodList" and "orderSreverFeature"; "5" from the user centre for an order already
 * placed today).
 */
public class QROrderConfirmActivity extends BaseActivity implements View.OnClickListener {

	// 下单后多少秒可以刷新
	private static final int COUNT_SECONDS = 10;
	// 下单后多久没有结果就提示联系服务员
	private static final long TIMEOUT_MILLIS = 30000L;

	UserOrder order;
	ArrayList<Food> foodList;
	String orderFeature;
	UserInfo loginUser;
	QRCodeMb qrCodeMb;
	CardPackageInfo cardPackageInfo;
	/**
	 * orderParams holds the table check code once it has been entered. While its code is empty,
	 * confirmOrder opens the code dialog instead of submitting.
	 */
	QROrderParamsDs orderParams = new QROrderParamsDs();
	ActivityHelper preferences;
	String msgId;
	String longitude;
	String latitude;
	// 品注
	String remarkContent = "";
	/**
	 * This flag stays true until the order is paid; once it is false, the main button no longer
	 * opens the menu to add dishes.
	 */
	boolean canAddFood = true;
	boolean autoRefresh;
	/**
	 * The refresh button only reloads when this count is 0 or below.
	 */
	int countdownSeconds;

	public Handler handler = new QROrderConfirmHandler(this);
	ResultListener requestCallback = new QROrderConfirmCallback(this);
	LocationCallback locationCallback = new QROrderConfirmLocationCallback(this);
	private LocationHelper locationHelper;

	/**
	 * This timer carries the delayed keyboard task of the code dialog; onDestroy cancels it with
	 * the others.
	 */
	Timer refreshTimer;
	private Timer countTimer;
	private Timer timeoutTimer;
	private Timer autoRefreshTimer;
	/**
	 * Only one dialog is held at a time; showCodeDialog and showDialog each dismiss the previous
	 * one first.
	 */
	private Dialog dialog;

	// 下单结果状态
	LinearLayout statusLayout;
	ImageView statusImage;
	TextView statusText;
	// 订单信息（下单后）
	LinearLayout infoLayout;
	TextView tableNameText;
	TextView orderTimeText;
	TextView orderStateText;
	LinearLayout pendingLayout;
	Button refreshButton;
	LinearLayout orderInfoLayout;
	LinearLayout foodListView;
	TextView totalPriceText;
	TextView foodCountText;
	// 已点菜品与品注（下单前）
	LinearLayout foodsLayout;
	LinearLayout cartListView;
	EditText remarkEdit;
	LinearLayout remarkTagLayout;
	LinearLayout shopRemarkTagLayout;
	LinearLayout extraLayout;
	LinearLayout ticketLayout;
	// 底部
	LinearLayout payLayout;
	Button refundButton;
	LinearLayout cancelLayout;
	LinearLayout changeLayout;
	LinearLayout addMoreLayout;
	Button mainButton;
	// 桌台校验码
	EditText codeDigitFirst;
	EditText codeDigitSecond;
	EditText codeDigitThird;
	EditText codeDigitFourth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_order_confirm);
		preferences = ActivityHelper.getInstance(this);
		loginUser = UserInfo.getCurrent();

		Intent intent = getIntent();
		// The order is dereferenced below without a null check, so the "UserOrder" extra is
		// required.
		order = (UserOrder) intent.getParcelableExtra("UserOrder");
		foodList = intent.getParcelableArrayListExtra("foodList");
		orderFeature = intent.getStringExtra("orderSreverFeature");

		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar.setTitle("确认订单");
		titleBar.getBackLayout().setOnClickListener(this);
		titleBar.getRightImage().setOnClickListener(this);

		statusLayout = (LinearLayout) findViewById(R.id.lin_status);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		statusText = (TextView) findViewById(R.id.tv_status);
		infoLayout = (LinearLayout) findViewById(R.id.lin_orderinfo);
		tableNameText = (TextView) findViewById(R.id.tv_tablename);
		orderTimeText = (TextView) findViewById(R.id.tv_ordertime);
		orderStateText = (TextView) findViewById(R.id.tv_order_state);
		pendingLayout = (LinearLayout) findViewById(R.id.lin_pending);
		refreshButton = (Button) findViewById(R.id.btn_refresh_orderstate);
		refreshButton.setOnClickListener(this);
		orderInfoLayout = (LinearLayout) findViewById(R.id.OrderInfoLinearLayout);
		foodListView = (LinearLayout) findViewById(R.id.lin_foodlist);
		totalPriceText = (TextView) findViewById(R.id.tv_totalprice);
		foodCountText = (TextView) findViewById(R.id.tv_foodcount);
		foodsLayout = (LinearLayout) findViewById(R.id.lin_foods);
		cartListView = (LinearLayout) findViewById(R.id.lin_cart);
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		remarkTagLayout = (LinearLayout) findViewById(R.id.lin_remark_tags);
		shopRemarkTagLayout = (LinearLayout) findViewById(R.id.lin_shop_remark_tags);
		extraLayout = (LinearLayout) findViewById(R.id.lin_extra);
		ticketLayout = (LinearLayout) findViewById(R.id.lin_ticket);
		payLayout = (LinearLayout) findViewById(R.id.lin_pay);
		refundButton = (Button) findViewById(R.id.btn_refund);
		cancelLayout = (LinearLayout) findViewById(R.id.lin_cancel);
		changeLayout = (LinearLayout) findViewById(R.id.lin_change);
		changeLayout.setOnClickListener(this);
		addMoreLayout = (LinearLayout) findViewById(R.id.lin_addmore);
		addMoreLayout.setOnClickListener(this);
		mainButton = (Button) findViewById(R.id.btn_main);
		mainButton.setOnClickListener(this);

		// "5" shows an order that has already been placed and queries its status. Null or any
		// other value shows the cart.
		if (order.getFallbackAmount() != null && order.getFallbackAmount().equals("5")) {
			// 个人中心进入：订单已经下过，只看状态
			showPlacedOrder();
			reloadOrder();
		} else {
			showCart();
		}

		locationHelper = new LocationHelper(this, locationCallback);
	}

	@Override
	protected void onDestroy() {
		// All four timers and the location map are stopped, so no timer task runs against a
		// destroyed activity.
		stopTimeout();
		cancelTimer(countTimer);
		cancelTimer(autoRefreshTimer);
		cancelTimer(refreshTimer);
		if (locationHelper != null) {
			locationHelper.destroyMap();
		}
		super.onDestroy();
	}

	/**
	 * The timer is cancelled but the caller's field is left as it is. countDown and stopTimeout
	 * set their own fields to null.
	 */
	private static void cancelTimer(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 下单前：已点菜品、合计、品注标签。
	 */
	private void showCart() {
		infoLayout.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);
		payLayout.setVisibility(View.GONE);
		foodsLayout.setVisibility(View.VISIBLE);
		// The same food list drives the rows, the portion count and the total.
		new FoodViewBuilder(this).addFoodItems(order.getFoods(), cartListView);
		updateFoodList(order.getFoods());
		totalPriceText.setText(order.getOrderTotal());
		// The stored remark is trimmed; its last tag gets back the space that ends each tag.
		remarkContent = TextUtils.isEmpty(order.getOrderRemark()) ? "" : order.getOrderRemark() + " ";
		remarkEdit.setText(remarkContent);
		// 优先取门店品注，否则取公共品注（同一组标签只列一次）
		if (AppSettings.getSetting("shoppinzhu") != null) {
			addRemarkTags(AppSettings.getSetting("shoppinzhu"), shopRemarkTagLayout, new QROrderRemarkCheckedListenerAlt(this));
		} else {
			addRemarkTags(AppSettings.getSetting("commonpinzhu"), remarkTagLayout, new QROrderRemarkCheckedListener(this));
		}
		mainButton.setText("确认下单");
	}

	/**
	 * 品注 JSON（{"foodNotes":[...]}）每一项做成一个勾选框。
	 */
	private void addRemarkTags(String json, LinearLayout layout, android.widget.CompoundButton.OnCheckedChangeListener listener) {
		// The layout is emptied first, so calling this again does not duplicate the tags.
		layout.removeAllViews();
		if (TextUtils.isEmpty(json)) {
			return;
		}
		FoodRemark remark = new Gson().fromJson(json, new FoodRemarkTypeToken(this).getType());
		if (remark == null || remark.getFoodNotes() == null) {
			return;
		}
		for (String note : remark.getFoodNotes()) {
			CheckBox box = new CheckBox(this);
			box.setText(note);
			// Padding both sides with spaces matches whole tags only. With remarkContent "spicy
			// extra ", the padded text " spicy extra " contains " extra " and " spicy ", so both
			// boxes are checked, while a tag "x" stays unchecked even though it appears inside
			// "extra".
			box.setChecked((" " + remarkContent).indexOf(" " + note + " ") != -1);
			box.setOnCheckedChangeListener(listener);
			layout.addView(box);
		}
	}

	/**
	 * 已下过的订单：订单信息、菜品和刷新。
	 */
	private void showPlacedOrder() {
		titleBar.setTitle("订单详情");
		foodsLayout.setVisibility(View.GONE);
		extraLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
		tableNameText.setText(order.getTableName() + "号台");
		orderStateText.setText("已下单");
		foodListView.removeAllViews();
		new FoodViewBuilder(this).addFoodItems(order.getFoods(), foodListView);
		updateFoodList(order.getFoods());
		totalPriceText.setText(order.getOrderTotal());
		mainButton.setText("加菜");
	}

	/**
	 * Sums foodAmount over every unit of every food; a null list gives 0. A whole total drops its
	 * decimals: 2.0 shows as 共2份, while 1.5 shows as 共1.5份.
	 */
	void updateFoodList(ArrayList<UserFood> foods) {
		float count = 0f;
		if (foods != null) {
			for (UserFood food : foods) {
				for (UserFoodUnit unit : food.getUnits()) {
					count += unit.getFoodAmount();
				}
			}
		}
		foodCountText.setText("共" + (count == (int) count ? String.valueOf((int) count) : String.valueOf(count)) + "份");
	}

	/**
	 * 下单后：显示等待确认与刷新按钮，并每30秒自动查一次订单状态。
	 */
	void refreshOrderViews() {
		pendingLayout.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		// The previous timer is cancelled first, so only one auto-refresh runs; its first query
		// comes 30 s after this call.
		cancelTimer(autoRefreshTimer);
		autoRefresh = true;
		autoRefreshTimer = new Timer();
		autoRefreshTimer.schedule(new QROrderConfirmRefreshTask(this), 30000L, 30000L);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.RelativeLayoutBack) {
			onBackPressed();
		} else if (v == titleBar.getRightImage()) {
			gotoMain();
		} else if (id == R.id.btn_main) {
			onMainButton();
		} else if (id == R.id.btn_refresh_orderstate) {
			// Clicks during the countdown are ignored, which keeps status queries at least
			// COUNT_SECONDS apart.
			if (countdownSeconds <= 0) {
				reloadOrder();
			}
		} else if (id == R.id.lin_addmore || id == R.id.lin_change) {
			finish();
		}
	}

	/**
	 * 下单前：需要桌台时先扫桌台二维码，有校验码时先输入校验码，然后下单；已下单时去点菜页加菜。
	 */
	private void onMainButton() {
		// Whether infoLayout is visible serves as the placed-order state throughout this class.
		if (infoLayout.getVisibility() == View.VISIBLE) {
			// 已下单：回点菜页给这张桌台加菜
			if (canAddFood) {
				// Setting "1" marks the order as existing, so that once the menu page sends it
				// back, submitOrder takes the add-dishes path, provided the order also has a key.
				order.setFallbackAmount("1");
				Intent intent = new Intent(this, ChooseMenuActivityV2new.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("UserOrder", order);
				intent.putExtras(bundle);
				intent.putExtra("orderSreverFeature", "spot_order");
				startActivity(intent);
				finish();
			}
			return;
		}
		confirmOrder();
	}

	/**
	 * 没有桌台先扫码，需要校验码先输入，齐了就下单。
	 */
	final void confirmOrder() {
		// Without a table nothing is sent. The scan result comes back through onActivityResult
		// with request code 1.
		if (TextUtils.isEmpty(order.getTableName())) {
			ConfirmDialog scanDialog = new ConfirmDialog(this);
			scanDialog.setMessage("请扫描桌台上的二维码下单");
			scanDialog.setPositiveText("扫一扫");
			scanDialog.setNegativeText("取消");
			scanDialog.setPositiveListener(new CaptureLaunchClickListener(this, scanDialog));
			scanDialog.show();
			return;
		}
		// The code dialog appears only when the table's QR data has a check code and none has been
		// entered yet; after entry, this step is passed.
		if (order.getQrCodeDs() != null && !TextUtils.isEmpty(order.getQrCodeDs().getCheckCode())
				&& TextUtils.isEmpty(orderParams.getCode())) {
			showCodeDialog();
			return;
		}
		submitOrder();
	}

	/**
	 * 桌台校验码：前三位依次输入，第四个框拿到焦点时读取校验码。
	 */
	private void showCodeDialog() {
		dismissDialog();
		dialog = new Dialog(this);
		dialog.setTitle("请输入桌台校验码");
		dialog.setContentView(R.layout.dialog_qr_check_code);
		codeDigitFirst = (EditText) dialog.findViewById(R.id.et_code1);
		codeDigitSecond = (EditText) dialog.findViewById(R.id.et_code2);
		codeDigitThird = (EditText) dialog.findViewById(R.id.et_code3);
		codeDigitFourth = (EditText) dialog.findViewById(R.id.et_code4);
		codeDigitFirst.addTextChangedListener(new CodeDigitWatcherSecond(this));
		codeDigitSecond.addTextChangedListener(new CodeDigitWatcherThird(this));
		codeDigitThird.addTextChangedListener(new CodeDigitWatcherFourth(this));
		codeDigitFourth.setOnFocusChangeListener(new QROrderConfirmFocusListener(this));
		dialog.show();
		codeDigitFirst.requestFocus();
		// The keyboard task runs 300 ms later on a timer thread, after show and requestFocus have
		// been issued.
		refreshTimer = new Timer();
		refreshTimer.schedule(new QROrderConfirmShowKeyboardTask(this), 300L);
	}

	void showDialog(String message) {
		dismissDialog();
		dialog = new TipDialog(this, message);
		dialog.show();
		// Message 3 is posted to QROrderConfirmHandler 3 s after the tip is shown.
		handler.sendEmptyMessageDelayed(3, 3000L);
	}

	void dismissDialog() {
		// Errors from dismiss are ignored and the field is cleared in any case, so a later dialog
		// never finds a stale reference.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			} finally {
				dialog = null;
			}
		}
	}

	/**
	 * Keys and values are both wrapped in single quotes; for example, shop 88 gives the key
	 * 'shopID' with the value '88'. The remark is read from the edit box at send time, after
	 * trimming.
	 */
	private Map<String, String> orderExtras() {
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("'shopID'", "'" + order.getShopId() + "'");
		extras.put("'tableName'", "'" + order.getTableName() + "'");
		extras.put("'orderRemark'", "'" + remarkEdit.getText().toString().trim() + "'");
		// The order key and check code are added only when present, so a first order without a
		// check code sends neither.
		if (!TextUtils.isEmpty(order.getOrderKey())) {
			extras.put("'orderKey'", "'" + order.getOrderKey() + "'");
		}
		if (!TextUtils.isEmpty(orderParams.getCode())) {
			extras.put("'checkCode'", "'" + orderParams.getCode() + "'");
		}
		// The coordinates are added only when longitude is set; latitude is sent along with it
		// without its own check.
		if (!TextUtils.isEmpty(longitude)) {
			extras.put("'longitude'", "'" + longitude + "'");
			extras.put("'latitude'", "'" + latitude + "'");
		}
		return extras;
	}

	private List<Record> foodRecords() {
		List<Record> records = new ArrayList<Record>();
		for (UserFood food : order.getFoods()) {
			for (UserFoodUnit unit : food.getUnits()) {
				// One record is built per unit, not per food. Two foods with two units and one
				// unit give three records.
				records.add(FieldFactory.newRecord(new Field[] {
						FieldFactory.newField("'shopID'", "'" + order.getShopId() + "'"),
						FieldFactory.newField("'foodUnitID'", "'" + unit.getFoodUnitId() + "'"),
						FieldFactory.newField("'foodAmount'", "'" + unit.getFoodAmount() + "'") }));
			}
		}
		return records;
	}

	/**
	 * 下单（请求1）；桌台已有订单（fallbackAmount "1"）时加菜（请求5）。
	 */
	void submitOrder() {
		// The button is disabled until resetButtons runs, which keeps a second tap from placing
		// the order twice. The waiting dialog cannot be cancelled by the user.
		mainButton.setEnabled(false);
		mainButton.setClickable(false);
		orderWaitingDialog = new OrderWaitingDialog(this, "正在下单...");
		orderWaitingDialog.setCancelable(false);
		orderWaitingDialog.show();
		// The remark is stored trimmed; showCart adds back the trailing space when it reads the
		// remark again.
		order.setOrderRemark(remarkEdit.getText().toString().trim());
		new OrderRequest(this);
		// The add-dishes request needs both "1" and an order key. "1" without a key still places a
		// new order.
		if ("1".equals(order.getFallbackAmount()) && !TextUtils.isEmpty(order.getOrderKey())) {
			OrderRequest.addUserOrder(new RequestParams(5), requestCallback, order, order.getFoods(), false);
		} else {
			OrderRequest.submit(new RequestParams(1), requestCallback, foodRecords(), orderExtras());
		}
	}

	/**
	 * 按消息号取下单结果（请求2）。
	 */
	void pay(String msgId) {
		new OrderRequest(this);
		OrderRequest.commitOrder(new RequestParams(2), requestCallback, msgId, order);
	}

	/**
	 * 按消息号取加菜结果（请求6）。
	 */
	void payAddedFood(String msgId) {
		new OrderRequest(this);
		OrderRequest.commitOrder(new RequestParams(6), requestCallback, msgId, order);
	}

	/**
	 * 查询订单支付状态（请求4）。
	 */
	void reloadOrder() {
		new OrderRequest(this);
		RequestParams params = new RequestParams(4);
		// The status query sends both the order key and the order ID.
		params.put("property.orderKey", order.getOrderKey());
		params.put("property.orderID", order.getOrderId());
		OrderRequest.queryOrderStatus(params, requestCallback, order);
	}

	/**
	 * 刷新按钮倒计时，并开始等待超时。
	 */
	void startCount() {
		cancelTimer(countTimer);
		// With COUNT_SECONDS 10 and no delay, the ticks at 0 s to 9 s send message 1 while the
		// count falls from 10 to 0. The tick at 10 s finds 0, sends message 2 and cancels the
		// timer.
		countdownSeconds = COUNT_SECONDS;
		countTimer = new Timer();
		countTimer.schedule(new QROrderConfirmCountTask(this), 0L, 1000L);
		// The timeout restarts with every call, so the timeout popup comes 30 s after the latest
		// startCount unless hideLoading stops it first.
		stopTimeout();
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new QROrderConfirmTimeoutTask(this), TIMEOUT_MILLIS);
	}

	/**
	 * One countdown step from the timer thread: message 1 while counting, message 2 at zero.
	 */
	final void countDown() {
		if (countdownSeconds > 0) {
			handler.sendEmptyMessage(1);
			countdownSeconds--;
		} else {
			handler.sendEmptyMessage(2);
			// The count timer is cancelled from its own task, and the field is set to null so
			// startCount begins clean.
			cancelTimer(countTimer);
			countTimer = null;
		}
	}

	void stopTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	void hideLoading() {
		// Hiding the loading dialog also stops the timeout, so a timeout popup never follows an
		// answer that has already arrived.
		stopTimeout();
		if (loadingView != null) {
			try {
				loadingView.cancel();
			} catch (Exception e) {
			} finally {
				loadingView = null;
			}
		}
	}

	private void cancelWaiting() {
		if (orderWaitingDialog != null) {
			try {
				orderWaitingDialog.cancel();
			} catch (Exception e) {
			} finally {
				orderWaitingDialog = null;
			}
		}
	}

	void resetButtons() {
		mainButton.setEnabled(true);
		mainButton.setClickable(true);
		refreshButton.setEnabled(true);
	}

	void resetViews() {
		cancelWaiting();
		hideLoading();
		dismissDialog();
	}

	/**
	 * 失败后回到下单前可以再提交的样子。
	 */
	void restoreState() {
		// The dialogs close first and the buttons come back after, leaving the page ready for
		// another submit.
		resetViews();
		resetButtons();
	}

	void reShowOrderPopup(String message) {
		restoreState();
		ConfirmDialog popup = new ConfirmDialog(this);
		popup.setMessage(message);
		popup.setPositiveText("知道了");
		popup.setNegativeText("返回");
		// Both buttons only close the popup; the page stays where it is.
		popup.setPositiveListener(new QROrderConfirmDialogListener(this, popup, QROrderConfirmDialogListener.CLOSE));
		popup.setNegativeListener(new QROrderConfirmDialogListener(this, popup, QROrderConfirmDialogListener.CLOSE));
		popup.show();
	}

	void showTimeoutMessage() {
		reShowOrderPopup("订单已超时，请重新下单");
	}

	void clearCart() {
		// The food list is emptied in place, the cached cart under "ORDER_USERFOOD" is cleared,
		// and the count drops to 共0份.
		order.getFoods().clear();
		CacheHelper.saveObject("ORDER_USERFOOD", (Object) null);
		cartListView.removeAllViews();
		updateFoodList(order.getFoods());
	}

	void showNotPaid() {
		statusLayout.setVisibility(View.VISIBLE);
		statusImage.setImageResource(R.drawable.attention);
		statusText.setText("订单未支付");
		payLayout.setVisibility(View.GONE);
	}

	void showPaid() {
		statusLayout.setVisibility(View.VISIBLE);
		statusImage.setImageResource(R.drawable.succeed);
		statusText.setText("订单已支付");
		// Paid by this user or by another, the page ends the same way; only the status text
		// differs.
		canAddFood = false;
		showFinishedOrder();
	}

	void showPaidByOther() {
		statusLayout.setVisibility(View.VISIBLE);
		statusImage.setImageResource(R.drawable.succeed);
		statusText.setText("此桌台账单已被付");
		canAddFood = false;
		showFinishedOrder();
	}

	/**
	 * 订单结束：不能再加菜，只能回首页。
	 */
	void showFinishedOrder() {
		// The greyed, disabled button, together with the hidden add, change and cancel rows,
		// leaves the title bar's right image as the way out.
		mainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_btn_bg_grey));
		mainButton.setClickable(false);
		mainButton.setEnabled(false);
		addMoreLayout.setVisibility(View.GONE);
		changeLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		pendingLayout.setVisibility(View.GONE);
		orderStateText.setText("已结束");
		// Only the flag changes here; the auto-refresh timer itself is not touched.
		autoRefresh = false;
	}

	/**
	 * 会员：查会员卡信息（请求11）。
	 */
	void showVipCardInfo() {
		PayManager manager = new PayManager(this);
		RequestParams params = new RequestParams(11);
		params.put("property.shopID", order.getShopId());
		// qrCodeMb is dereferenced without a check, so this runs only after a table QR code has
		// been looked up.
		params.put("property.cardKey", qrCodeMb.getQrCodeDs().getCardKey());
		manager.getCardInfo(params, requestCallback);
	}

	/**
	 * 会员卡提示，确定后下单。
	 */
	void showCardDialog() {
		ConfirmDialog cardDialog = new ConfirmDialog(this);
		// Without card data, the dialog shows a generic message; in both cases its positive button
		// submits the order.
		if (cardPackageInfo != null) {
			cardDialog.setMessage(cardPackageInfo.getCardName() + "\n会员卡余额：¥" + cardPackageInfo.getBalance());
		} else {
			cardDialog.setMessage("本店支持会员卡，下单后可在个人中心办理");
		}
		cardDialog.setPositiveText("下单");
		cardDialog.setNegativeText("取消");
		cardDialog.setPositiveListener(new QROrderConfirmDialogListener(this, cardDialog, QROrderConfirmDialogListener.SUBMIT));
		cardDialog.setNegativeListener(new QROrderConfirmDialogListener(this, cardDialog, QROrderConfirmDialogListener.CLOSE));
		cardDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, for the scan and for request 20 alike.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			// 扫桌台二维码回来：查桌台和门店
			String qrCode = data.getExtras().getString("result");
			// The raw scan result is saved under "QR_CODE_PATH" before request 9 looks up the
			// table and shop.
			preferences.putString("QR_CODE_PATH", qrCode);
			new OrderRequest(this);
			RequestParams params = new RequestParams(9);
			params.put("property.QRContent", qrCode);
			params.put("pageNo", 1);
			params.put("pageSize", 20);
			OrderRequest.queryQRCode(params, requestCallback);
		} else if (requestCode == 20) {
			// Request 20 runs confirmOrder again, so it picks up any table or code that has been
			// set since.
			confirmOrder();
		}
	}

	/**
	 * 桌台二维码查到后记下桌名（二维码的 typeKeyValue 是桌名）。
	 */
	final void applyTable(QRCodeMb qr) {
		// A null result, or one without QR data, leaves the table unset, so the next confirmOrder
		// asks for a scan again.
		if (qr != null && qr.getQrCodeDs() != null) {
			order.setQrCodeDs(qr.getQrCodeDs());
			order.setTableName(qr.getQrCodeDs().getTypeKeyValue());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when an order has been placed, keeping the page open until
		// a choice is made in the dialog. Otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && infoLayout.getVisibility() == View.VISIBLE) {
			// 已下单：订单留到个人中心
			ConfirmDialog leaveDialog = new ConfirmDialog(this);
			leaveDialog.setMessage("订单可以在个人中心查看");
			leaveDialog.setPositiveText("去个人中心");
			leaveDialog.setNegativeText("留在此页");
			leaveDialog.setPositiveListener(new UserCenterClickListener(this, leaveDialog));
			leaveDialog.setNegativeListener(new QROrderConfirmDialogListener(this, leaveDialog, QROrderConfirmDialogListener.CLOSE));
			leaveDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
