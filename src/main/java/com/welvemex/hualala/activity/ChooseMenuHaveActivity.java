/*
 * Shows the dishes chosen on the menu screen with a running total, and passes the order on or
 * back. onCreate reads the UserOrder, the full food list and the business type from the intent,
 * then sorts the chosen foods. For an order that already has a key, it sends request 1 to fetch
 * the order details and shop vouchers. Requests go through OrderRequest with requestCallback.
 * refresh and refreshOrder redraw the list after the order changes, and onOrderDataChanged
 * recomputes the total. Back, the title bar's right button and the Back key all return the order
 * to the menu screen with RESULT_OK.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvemex.hualala.adapter.ChooseMenuHaveAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.listener.OrderDataListener;
import com.welvemex.hualala.model.OrderTotals;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.OrderWaitingDialog;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

/*
 * 已点菜品：点菜页"选好了"之后打开，可改份数，确认后按订单类型去确认订单
 */
public class ChooseMenuHaveActivity extends BaseActivity implements View.OnClickListener, OrderDataListener {
	/** 下单成功后由二维码确认页关闭本页 */
	public static ChooseMenuHaveActivity instance = null;

	/**
	 * The order being edited; onActivityResult replaces it when a child screen returns one.
	 */
	UserOrder userOrder;
	// 点菜页传来的全部菜品(查菜品详情用)
	ArrayList<Food> foodList;
	// 已点菜品
	ArrayList<UserFood> userFoods;
	// 业务类型, 原样传给确认页
	String orderFeature;
	ArrayList<ChooseShopVoucherInfo> voucherList;
	LoadingDialog loadingDialog;
	OrderWaitingDialog waitingDialog;
	Button backButton;
	/** 最近一次发出的请求, 服务端忙时原样重发 */
	RequestParams orderRequest;

	private ListView foodListView;
	private TextView totalPriceText;
	private ChooseMenuHaveAdapter adapter;

	ResultListener requestCallback = new OrderCallbackImpl(this);
	public Handler handler = new ChooseMenuHaveHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_menu_have);
		instance = this;
		Intent intent = getIntent();
		userOrder = intent.getParcelableExtra("UserOrder");
		foodList = intent.getParcelableArrayListExtra("foodList");
		if (foodList == null) {
			foodList = new ArrayList<Food>();
		}
		orderFeature = intent.getStringExtra("orderSreverFeature");
		userFoods = userOrder.getFoods();
		// Sorted with FoodOrderComparator before the adapter is built on the same list.
		Collections.sort(userFoods, new FoodOrderComparator(this));

		initTitleBarBothButtons();
		titleBar.setTitle("已点菜品");
		titleBar.setRightText("继续点菜");
		titleBar.refresh();

		foodListView = (ListView) findViewById(R.id.lv_Food);
		totalPriceText = (TextView) findViewById(R.id.tv_totalprice);
		findViewById(R.id.btn_sure).setOnClickListener(new ChooseMenuHaveClickListener(this));

		adapter = new ChooseMenuHaveAdapter(this, userFoods);
		foodListView.setAdapter(adapter);
		foodListView.setItemsCanFocus(true);
		updateTotal();

		// 已有订单时先取订单信息和可用的店铺券
		if (userOrder.getOrderKey() != null && userOrder.getOrderKey().length() > 0) {
			// Mode 1 makes sendRequest call queryOrderDetail; the params stay in orderRequest so
			// the same request can be sent again.
			orderRequest = new RequestParams(1);
			sendRequest(orderRequest);
		}
	}

	@Override
	protected void onDestroy() {
		// The static field is cleared only if it still points to this screen, so an older instance
		// being destroyed cannot clear a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public final ArrayList<Food> getFoodList() {
		return foodList;
	}

	/**
	 * 确认已点菜品：一个菜都没点时提示，否则按订单类型去确认订单
	 */
	final void confirm() {
		// An empty selection shows a tip and sends nothing.
		if (userFoods.isEmpty()) {
			ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip2));
			return;
		}
		activityHelper.execute(new OrderSubmitListener(this));
	}

	/**
	 * 发出请求: 3 提交扫码点的菜并取回填好的订单, 其他为查询订单和店铺券
	 */
	final void sendRequest(RequestParams params) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread, so repeated requests share one dialog until
				// finishSubmit clears it.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(ChooseMenuHaveActivity.this);
					loadingDialog.show();
				}
			}
		});
		new OrderRequest(this);
		// Mode 3 commits the scanned order under the order's key; every other mode queries the
		// order and its vouchers.
		if (params.getMode() == 3) {
			OrderRequest.commitOrder(params, requestCallback, userOrder.getOrderKey(), userOrder);
		} else {
			OrderRequest.queryOrderDetail(params, requestCallback, userOrder);
		}
	}

	/** 扫码点菜的订单直接提交 */
	final void submitSpotOrder() {
		orderRequest = new RequestParams(3);
		sendRequest(orderRequest);
	}

	/** 有最低消费时, 未达到就提示 */
	final boolean checkMinAmount() {
		double minAmount = userOrder.getMinAmount();
		String total = userOrder.getOrderTotal();
		// Example: a minimum of 100 with a total of "80" shows the tip and returns false. A
		// minimum of 0, or a null or empty total, skips the check and returns true.
		if (minAmount > 0 && total != null && total.length() > 0 && NumberUtils.parseDouble(total) < minAmount) {
			ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip3));
			return false;
		}
		return true;
	}

	/** 订单更新后刷新列表和合计 */
	final void refreshOrder() {
		// Re-read from userOrder, because onActivityResult may have replaced the order object.
		userFoods = userOrder.getFoods();
		adapter.setUserFoods(userFoods);
		adapter.notifyDataSetChanged();
		updateTotal();
	}

	/** 请求结束: 关闭加载框 */
	final void finishSubmit() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/** 可在任意线程调用 */
	final void refresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshOrder();
			}
		});
	}

	/** 重算订单总价(份数为0的规格随之去掉)并显示 */
	private void updateTotal() {
		// The total is stored on the order itself, which is where checkMinAmount and the display
		// below read it.
		OrderTotals.computeOrderTotal(userOrder, userFoods);
		String total = userOrder.getOrderTotal();
		// A null total shows as "¥ 0".
		totalPriceText.setText("¥ " + (total != null ? CommonUtils.formatPrice(total) : "0"));
	}

	@Override
	public void onOrderDataChanged() {
		updateTotal();
	}

	/** 把订单交回点菜页 */
	private void backToMenu() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The order goes back under the same "UserOrder" key this screen read it from.
		bundle.putParcelable("UserOrder", userOrder);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.RelativeLayoutBack:
		case R.id.RelativeLayoutNext:
			backToMenu();
			break;
		case R.id.btn_back:
			// 等待框的返回
			if (waitingDialog != null) {
				waitingDialog.cancel();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key returns the order the same way the title bar does, instead of the default
		// close.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			backToMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned order counts; the update then reaches handler as message 2.
		if (data != null && data.getParcelableExtra("UserOrder") != null) {
			userOrder = data.getParcelableExtra("UserOrder");
			handler.sendEmptyMessage(2);
		}
	}
}
