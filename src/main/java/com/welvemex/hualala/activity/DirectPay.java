/*
 * Loads the unpaid bill for a table or order and leads on to payment. onCreate shows the shop and
 * table from the passed order and calls loadBill. loadBill disables the pay button, shows
 * loadingView and sends request 1 through OrderRequest, with the reply going to DirectPayCallback.
 * showConfirmAlert and enablePayButton are package-level so they can be used after the reply.
 * Confirming opens OrderPayInfoActivity with the order and the current user, and closes this
 * screen.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.MiscUtils;

/**
 * 扫码买单：取本桌（或本单）待支付的账单，确认后进入订单支付页。
 * 打开者把订单（门店、桌台、二维码信息）放在 "UserOrder" 中传入。
 */
public class DirectPay extends BaseActivity implements View.OnClickListener {

	UserOrder userOrder;
	private TextView shopNameText;
	private TextView tableNameText;
	private TextView orderTotalText;
	private Button payButton;

	ResultListener callback = new DirectPayCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direct_pay);
		initTitleBarOnly();
		titleBar.setTitle("买单");
		titleBar.refresh();
		shopNameText = (TextView) findViewById(R.id.tv_shop_name);
		tableNameText = (TextView) findViewById(R.id.tv_table_name);
		orderTotalText = (TextView) findViewById(R.id.tv_order_total);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);

		userOrder = (UserOrder) getIntent().getParcelableExtra("UserOrder");
		if (userOrder == null) {
			// An empty order lets the screen open without extras; the query then uses that empty
			// order's values.
			userOrder = new UserOrder();
		}
		shopNameText.setText(userOrder.getShopName());
		tableNameText.setText(userOrder.getTableName());
		loadBill();
	}

	/**
	 * 请求1：按订单号（没有时按门店和桌台）取待支付的账单
	 */
	final void loadBill() {
		// Disabled so that another tap cannot start a second query while this one runs;
		// enablePayButton turns it back on.
		payButton.setEnabled(false);
		loadingView = new LoadingDialog(this, "正在获取账单...");
		loadingView.show();
		new OrderRequest(this);
		RequestParams params = new RequestParams(1);
		params.put("record.orderKey", userOrder.getOrderKey());
		params.put("record.shopID", userOrder.getShopId());
		params.put("record.tableName", userOrder.getTableName());
		// Only the first page, of at most 20 bills, is requested.
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		OrderRequest.queryLastOrder(params, callback, userOrder.getOrderKey());
	}

	/**
	 * 有账单时显示金额并询问是否买单，确定后进入支付页；没有账单时只提示
	 */
	final void showConfirmAlert() {
		// Formatted once and used both in the total label and in the dialog text.
		String total = MiscUtils.formatNumberString(userOrder.getOrderTotal());
		final ConfirmDialog2 dialog = new ConfirmDialog2(this);
		dialog.setTitleText("买单");
		// No order key after the query means there is no bill: a one-button notice appears and the
		// total label stays unchanged.
		if (userOrder.getOrderKey() == null || userOrder.getOrderKey().length() == 0) {
			dialog.setMessageText("暂无需要买单的账单");
			dialog.setOkText("确定");
			dialog.useSingleButton();
			dialog.setOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		} else {
			orderTotalText.setText("¥" + total);
			dialog.setMessageText(userOrder.getShopName() + " 消费总额¥" + total + "，确认买单？");
			dialog.setOkText("去支付");
			dialog.setCancelText("取消");
			dialog.setOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					openPayInfo();
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		dialog.show();
	}

	/**
	 * 请求结束后重新允许点击“买单”
	 */
	final void enablePayButton() {
		payButton.setEnabled(true);
	}

	private void openPayInfo() {
		Intent intent = new Intent(this, OrderPayInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);
		intent.putExtras(bundle);
		intent.putExtra("User", (Parcelable) UserInfo.getCurrentUser());
		startActivity(intent);
		// This screen closes, so Back from the pay page does not return to the bill.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// Tapping pay queries the bill again rather than paying directly.
			loadBill();
			break;
		case R.id.RelativeLayoutBack:
			finish();
			break;
		default:
			break;
		}
	}
}
