/*
 * Lists shop vouchers under three tabs (available, used, expired), with a total shown in the
 * header. Each tab button sets statusTab, restyles the tabs, clears the rows, resets pageNo to 1
 * and calls applyStatusFilter. applyStatusFilter turns the tab into status "1", "2" or "3" and
 * calls requestVouchers, which fetches that page through loadGiftList. onCreate selects tab 1, and
 * onResume, which also runs after onCreate, loads page 1 of the current tab, so the first request
 * comes from onResume.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvemex.hualala.adapter.ShopVoucherAdapter;
import com.welvemex.hualala.bean.UserCenterShopVoucherItemInfo;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;

/**
 * <p>
 * <b>优惠券</b>
 * </p>
 */

public class UserCenterShopVoucherActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only 1, 2 and 3 lead to a request; any other value makes applyStatusFilter do nothing.
	 */
	private int statusTab;// 1：可使用数据 ；2：已使用数据；3：已过期数据
	/**
	 * Sent as record.giftStatus and also passed to the adapter.
	 */
	private String status;// 状态 1:可使用；2：已使用；3：已过期
	private String shopVoucherValue;// 优惠券
	private View availableLine, usedLine, expiredLine;
	private Button availableButton, usedButton, expiredButton;
	TextView promptView;
	private TextView voucherTextView;
	PullRefreshListView voucherListView;
	ShopVoucherAdapter voucherAdapter;
	int pageNo = 1;
	int pageSize = 15;
	int count;
	ArrayList<UserCenterShopVoucherItemInfo> items = new ArrayList<UserCenterShopVoucherItemInfo>();
	ArrayList<UserCenterShopVoucherItemInfo> voucherItems;

	/**
	 * Created with this activity during field initialization, before any request is sent.
	 */
	ResultListener requestCallback = new ShopVoucherResponseListener(this);

	@Override
	protected void onPause() {
		// Rows are cleared on pause; onResume then reloads page 1.
		items.clear();
		super.onPause();
	}

	/**
	 * 根据当前标签设置状态，并请求数据
	 * 
	 */
	final void applyStatusFilter() {
		// Each branch assigns status before requestVouchers, because requestVouchers reads that
		// field into the request.
		if (statusTab == 1) {
			status = "1";

			voucherAdapter.setStatus(status);
			requestVouchers();
		} else if (statusTab == 2) {
			status = "2";
			requestVouchers();
			voucherAdapter.setStatus(status);
		} else if (statusTab == 3) {
			status = "3";
			requestVouchers();
			voucherAdapter.setStatus(status);
		}
	}

	/**
	 * 按当前状态请求优惠券列表
	 * 
	 */
	private void requestVouchers() {
		// Hides any earlier failure tip and shows a new dialog stored in the inherited
		// loadingView.
		hideLoadFailTip();

		loadingView = new LoadingDialog(this);
		loadingView.show();

		UserApi voucherApi = new UserApi(this);

		RequestParams requestParams = new RequestParams(1);
		// Example: on the used tab after a reset, this sends giftStatus "2", pageNo 1 and pageSize
		// 15.
		requestParams.put("record.giftStatus", status);
		requestParams.put("pageNo", pageNo);
		requestParams.put("pageSize", pageSize);
		voucherApi.loadGiftList(requestParams,requestCallback);
		
	}

	@Override
	protected void onResume() {
		// Reset before applyStatusFilter so that every return to the screen fetches the first
		// page.
		pageNo = 1;
		applyStatusFilter();
		super.onResume();
	}

	/**
	 * 清除信息
	 * 
	 */
	private void clearItems() {
		// voucherItems is checked for null before clearing; the adapter is notified only in the
		// items branch.
		if (voucherItems != null)
			voucherItems.clear();
		if (items != null) {
			items.clear();
			this.voucherAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;

		// Each tab case does the same steps for its own tab: show its underline, darken its label,
		// clear the rows, go back to page 1, hide the list header and request.
		case R.id.ButtonAvailable:// 显示可使用券
			statusTab = 1;
			this.availableLine.setVisibility(View.VISIBLE);
			this.usedLine.setVisibility(View.INVISIBLE);
			this.expiredLine.setVisibility(View.INVISIBLE);
			this.availableButton.setTextColor(getResources().getColor(R.color.f000000));
			this.usedButton.setTextColor(getResources().getColor(R.color.f4d4b47));
			this.expiredButton.setTextColor(getResources().getColor(R.color.f4d4b47));
			clearItems();
			pageNo = 1;
			voucherListView.hideHeader();
			applyStatusFilter();
			break;

		case R.id.ButtonUsed:// 显示已使用券

			statusTab = 2;
			this.availableLine.setVisibility(View.INVISIBLE);
			this.usedLine.setVisibility(View.VISIBLE);
			this.expiredLine.setVisibility(View.INVISIBLE);
			this.availableButton.setTextColor(getResources().getColor(R.color.f4d4b47));
			this.usedButton.setTextColor(getResources().getColor(R.color.f000000));
			this.expiredButton.setTextColor(getResources().getColor(R.color.f4d4b47));
			clearItems();
			pageNo = 1;
			voucherListView.hideHeader();
			applyStatusFilter();
			break;

		case R.id.ButtonExpired:// 显示已过期券
			statusTab = 3;
			this.availableLine.setVisibility(View.INVISIBLE);
			this.usedLine.setVisibility(View.INVISIBLE);
			this.expiredLine.setVisibility(View.VISIBLE);
			this.availableButton.setTextColor(getResources().getColor(R.color.f4d4b47));
			this.usedButton.setTextColor(getResources().getColor(R.color.f4d4b47));
			this.expiredButton.setTextColor(getResources().getColor(R.color.f000000));
			clearItems();
			pageNo = 1;
			voucherListView.hideHeader();
			applyStatusFilter();
			break;
		// Retries with the current status and pageNo, without resetting the page or clearing rows.
		case R.id.BntLoad:// 加载
			requestVouchers();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_voucher);
		initTitleBar();

		voucherTextView = (TextView) findViewById(R.id.VoucherTextView);
		this.availableLine = this.findViewById(R.id.LineAvailable);
		this.usedLine = this.findViewById(R.id.LineUsed);
		this.expiredLine = this.findViewById(R.id.LineExpired);
		promptView = (TextView) findViewById(R.id.TextViewUserVoucherPrompt);
		// Doubles every line break in the empty-state prompt to add spacing.
		String str = getString(R.string.user_shopvoucher_activity_tip2);
		String replaceStr = str.replace("\n", "\n\n");
		promptView.setText(replaceStr );
		availableButton = (Button) findViewById(R.id.ButtonAvailable);
		availableButton.setOnClickListener(this);
		usedButton = (Button) findViewById(R.id.ButtonUsed);
		usedButton.setOnClickListener(this);
		expiredButton = (Button) findViewById(R.id.ButtonExpired);
		expiredButton.setOnClickListener(this);
		voucherListView = (PullRefreshListView) findViewById(R.id.userVoucherListView);
		voucherAdapter = new ShopVoucherAdapter(this);
		// The click listener goes to the adapter, so list rows can call back into this activity.
		ShopVoucherClickListener clickListener = new ShopVoucherClickListener(this);
		voucherAdapter.setListener(clickListener);
		voucherListView.setBaseAdapter(voucherAdapter);
		voucherListView.setRefreshListener(new ShopVoucherLoadMoreListener(this));

		initLoadFailTip();
		titleBar.setTitle(getString(R.string.user_account_shop_voucher));
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.refresh();

		shopVoucherValue = this.getIntent().getStringExtra("userShopVoucher");

		// The prompt is shown only when this text is exactly "0".
		String userVoucher = String.valueOf(MiscUtils.parseNumber(shopVoucherValue));

		voucherTextView.setText(getString(R.string.user_shopvoucher_activity_tip1) + userVoucher + getString(R.string.pay_activity_tip5));
		if (userVoucher.equals("0")) {
			promptView.setVisibility(View.VISIBLE);
		}
		// Set last in onCreate; onResume, which follows, uses it to request the available tab.
		statusTab = 1;
	}

	/**
	 * A back key press finishes the activity; the method returns false for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();

		}

		return false;
	}
}
