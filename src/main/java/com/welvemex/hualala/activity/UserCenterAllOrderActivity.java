/*
 * Lists the user's orders in a pull-to-refresh list, filtered by four status tabs. onCreate
 * inflates and wires the tabs and the list, then loadOrders sends the status filter, the current
 * user id, the history flag and the paging values through OrderRequest, with replies going to
 * orderListener. A tab tap resets the page to 1 and the history flag to "0", clears the shown
 * orders and reloads. A row tap copies the order into a UserOrder and opens OrderDetailActivity
 * with a beforeView code chosen from its status. Back returns to UserCenterActivity and finishes
 * this screen.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.OrderListAdapter;
import com.welvemex.hualala.bean.UserCenterOrderItemInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.OrderStatus;

import java.util.ArrayList;

/**
 * 全部订单页面
 * 
 */
public class UserCenterAllOrderActivity extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener {
	PullRefreshListView orderListView;
	ArrayList<UserCenterOrderItemInfo> orderItems;
	private Button statusTab0;
	private Button statusTab1;
	private Button statusTab2;
	private Button statusTab3;
	private TextView titleView;
	int pageNo = 1;
	int pageSize = 15;
	int itemCount;
	int itemTotal;
	/** 订单状态搜索类型 */
	private String queryStatus = "0";
	/** 历史数据标志 */
	String historyFlag = "0";
	/**
	 * onItemClick indexes this list by the tapped position; it starts empty, so clearOrders never
	 * sees null here.
	 */
	ArrayList<UserCenterOrderItemInfo> displayedItems = new ArrayList<UserCenterOrderItemInfo>();
	OrderListAdapter orderAdapter;
	RelativeLayout noOrderPrompt;
	private String orderStatus;
	private int orderNumber;
	private int viewType;
	private UserInfo user;
	private String orderId;
	/**
	 * Receives every order-list reply and holds this activity so it can act on it.
	 */
	ResultListener orderListener = new AllOrderResponseListener(this);

	/** 清除当前缓存中的订单列表——订单、下拉条目 */
	void clearOrders() {
		// orderItems may still be null before any reply. The adapter is notified so that the list
		// redraws empty, which needs orderAdapter to exist already.
		if (orderItems != null) {
			orderItems.clear();
		}
		if (displayedItems != null) {
			displayedItems.clear();
			orderAdapter.notifyDataSetChanged();
		}
	}

	/** 返回个人中心界面 */
	private void goBackToUserCenter() {
		// Passes the stored user back and finishes, so this screen does not stay on the back
		// stack.
		Intent intent = new Intent();
		intent.putExtra("User", (Parcelable) user);
		intent.setClass(this, UserCenterActivity.class);
		startActivity(intent);
		finish();
	}

	/** 重新加载 */
	public final void retryLoad() {
		this.loadOrders();
	}

	/** 读取订单，更新显示 */
	public final void loadOrders() {
		// The loading dialog is created and shown only while loadingView is null.
		if (loadingView == null) {
			loadingView = new LoadingDialog(this);
			loadingView.show();
		}
		hideLoadFailTip();
		// All four tabs are reset to dark gray, and then the one matching queryStatus "0" to "3"
		// turns fff6600; any other value leaves all four gray.
		statusTab0.setTextColor(getResources().getColor(R.color.dark_gray));
		statusTab1.setTextColor(getResources().getColor(R.color.dark_gray));
		statusTab2.setTextColor(getResources().getColor(R.color.dark_gray));
		statusTab3.setTextColor(getResources().getColor(R.color.dark_gray));
		if (queryStatus.equals("0")) {
			statusTab0.setTextColor(getResources().getColor(R.color.fff6600));
		} else if (queryStatus.equals("1")) {
			statusTab1.setTextColor(getResources().getColor(R.color.fff6600));
		} else if (queryStatus.equals("2")) {
			statusTab2.setTextColor(getResources().getColor(R.color.fff6600));
		} else if (queryStatus.equals("3")) {
			statusTab3.setTextColor(getResources().getColor(R.color.fff6600));
		}
		// Sends the status filter, the current user's id, the history flag and the paging values.
		OrderRequest request = new OrderRequest(this);
		RequestParams params = new RequestParams(1);
		params.put("property.queryStatus", queryStatus);
		params.put("property.userID", UserInfo.getCurrent().getUserId());
		params.put("property.hisData", historyFlag);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		request.request(params, orderListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			this.goBackToUserCenter();
			break;
		case R.id.btn_ordertype0:
			// Each tab branch sets its status, hides the list and the empty prompt, resets the
			// page to 1 and history to "0", clears the old rows and reloads.
			noOrderPrompt.setVisibility(android.view.View.GONE);
			queryStatus = "0";
			orderListView.setVisibility(View.GONE);
			pageNo = 1;
			historyFlag = "0";
			clearOrders();
			this.loadOrders();
			break;
		case R.id.btn_ordertype1:
			queryStatus = "1";
			noOrderPrompt.setVisibility(android.view.View.GONE);
			orderListView.setVisibility(View.GONE);
			pageNo = 1;
			historyFlag = "0";
			clearOrders();
			this.loadOrders();
			break;
		case R.id.btn_ordertype2:
			queryStatus = "2";
			noOrderPrompt.setVisibility(android.view.View.GONE);
			orderListView.setVisibility(View.GONE);
			pageNo = 1;
			historyFlag = "0";
			clearOrders();
			this.loadOrders();
			break;
		case R.id.btn_ordertype3:
			queryStatus = "3";
			noOrderPrompt.setVisibility(android.view.View.GONE);
			orderListView.setVisibility(View.GONE);
			pageNo = 1;
			historyFlag = "0";
			clearOrders();
			this.loadOrders();
			break;
		// Retry reloads with the same filter and page and does not clear the rows.
		case R.id.BntLoad:
			loadOrders();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.all_order);
		initTitleBar();
		titleView = (TextView) findViewById(R.id.order);
		/** 按钮初始化 */
		statusTab0 = (Button) findViewById(R.id.btn_ordertype0);
		statusTab1 = (Button) findViewById(R.id.btn_ordertype1);
		statusTab2 = (Button) findViewById(R.id.btn_ordertype2);
		statusTab3 = (Button) findViewById(R.id.btn_ordertype3);

		/** 按钮监听 */
		statusTab0.setOnClickListener(this);
		statusTab1.setOnClickListener(this);
		statusTab2.setOnClickListener(this);
		statusTab3.setOnClickListener(this); 
		
		noOrderPrompt = (RelativeLayout) findViewById(R.id.RelativeLayoutNoOrderPrompt);
		orderListView = (PullRefreshListView) findViewById(R.id.allorderlistview);
		orderListView.setOnItemClickListener(this);
		initLoadFailTip();
		/** 拉条适配器 */
		orderAdapter = new OrderListAdapter(this);
		orderListView.setBaseAdapter(orderAdapter);
		orderListView.setRefreshListener(new UserCenterAllOrderLoadListener(this));
		initLoadFailTip();
		orderListView.setVisibility(android.view.View.GONE);
		pageNo = 1;
		// Runs after orderAdapter exists, because clearOrders calls notifyDataSetChanged on it.
		clearOrders();
		
		// The titles use the same codes as the detail modes: 61 pending meal, 63 pending payment,
		// any other value all orders.
		if(viewType == 61){
			titleBar.setTitle("待就餐");
		}else if(viewType == 63){
			titleBar.setTitle("待付款");
		}else{
			titleBar.setTitle("全部订单");
			}
		
		titleBar.setBackVisible(true);
		titleBar.setMenuVisible(false);
		titleBar.showRightButton();
		int currentPage = pageNo;
		int pageSize = this.pageSize;
		// The first load uses queryStatus "0" and page 1.
		loadOrders();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserCenterOrderItemInfo orderItemInfo = displayedItems.get(position);
		orderId = orderItemInfo.getOrderId();
		orderStatus = orderItemInfo.getOrderStatus();
		/** Bundle 将参数传递给OrderDetailActivity界面 */
		UserOrder userOrder = new UserOrder();
		userOrder.setOrderId(orderId);
		userOrder.setOrderKey(orderItemInfo.getOrderKey());
		userOrder.setOrderStatus(orderItemInfo.getOrderStatus());
		userOrder.setShopName(orderItemInfo.getShopName());
		userOrder.setOrderTime(orderItemInfo.getOrderTime());
		userOrder.setOrderTotal(orderItemInfo.getTotalAmount());
		userOrder.setPaidAmount(orderItemInfo.getPaidAmount());

		Intent intent = new Intent();
		// Maps status to detail mode: created-with-user-info or precreated gives 63,
		// paid-unconsumed 61, consumed 2, unsubscribe 4, and any other status 6. Every case opens
		// OrderDetailActivity.
		int layoutN = 0;
		/** 未下单 */
		if (orderStatus.equals(OrderStatus.createdwithuserinfo.getCode()) || orderStatus.equals(OrderStatus.precreated.getCode())) {
			layoutN = 63;
			intent.setClass(this, OrderDetailActivity.class);
			/** 已付款未消费 */
		} else if (orderStatus.equals(OrderStatus.payeduncosumed.getCode())) {
			layoutN = 61;
			intent.setClass(this, OrderDetailActivity.class);
			/** 已消费 */
		} else if(orderStatus.equals(OrderStatus.consumed.getCode())){
			layoutN = 2;
			intent.setClass(this, OrderDetailActivity.class);
			
	     /** 退款流程 */
		}else if(orderStatus.equals(OrderStatus.unsubscribe.getCode())   ) {
			intent.setClass(this, OrderDetailActivity.class);
			layoutN = 4;
		}else{
			layoutN = 6;
			intent.setClass(this, OrderDetailActivity.class);
		}
		// Sends orderNumber together with the chosen beforeView code.
		intent.putExtra("orderNumber", orderNumber);
		intent.putExtra("beforeView", layoutN);

		Bundle bundle = new Bundle();
		/** 将UserOrder类实例，也就是用户订单信息传递给OrderDetailActivity */
		bundle.putParcelable("UserOrder", userOrder);
		/** 传递参数 */
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 监听键盘事件，返回个人中心界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the user center; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.goBackToUserCenter();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
