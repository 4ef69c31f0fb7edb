/*
 * Lists the user's vouchers (票据) under available, used and expired tabs, with a total in the
 * header. Tab buttons set statusTab, restyle the tabs, clear rows, reset pageNo and call
 * applyStatusFilter. applyStatusFilter maps the tab to status "1", "2" or "3" and calls
 * requestVouchers, which fetches the page through loadVoucherDetail. onResume refreshes the title
 * bar and, since statusTab starts at 0, switches to tab 1 on the first resume before requesting.
 * Replies go to VoucherResponseListener.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvemex.hualala.adapter.VoucherAdapter;
import com.welvemex.hualala.bean.UserCenterVoucherItemInfo;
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
 * <b>票据</b>
 * </p>
 */
public class UserCenterVoucherActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Stays 0 from construction until the first onResume or tab click; 0 by itself triggers no
	 * request in applyStatusFilter.
	 */
	private int statusTab;// 1：可使用数据 ；2：已使用数据；3：已过期数据
	/**
	 * Sent as record.voucherStatus and also passed to the adapter.
	 */
	private String status;// 状态 1:可使用；2：已使用；3：已过期
	private String voucherValue;// 票据
	private View availableLine, usedLine, expiredLine;
	private Button availableButton, usedButton, expiredButton;
	TextView promptView;
	private TextView voucherTextView;
	PullRefreshListView voucherListView;
	VoucherAdapter voucherAdapter;
	int pageNo = 1;
	int pageSize = 15;
	int count;
	ArrayList<UserCenterVoucherItemInfo> items = new ArrayList<UserCenterVoucherItemInfo>();
	ArrayList<UserCenterVoucherItemInfo> voucherItems;

	/**
	 * Created with this activity during field initialization, before any request is sent.
	 */
	ResultListener requestCallback = new VoucherResponseListener(this);

	@Override
	protected void onPause() {
		// Rows are cleared on pause; the next onResume fetches page 1 again.
		items.clear();
		super.onPause();
	}

	/**
	 * 根据当前标签设置状态，并请求数据
	 * 
	 */
	final void applyStatusFilter() {
		// status is assigned in each branch before requestVouchers reads it.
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
	 * 按当前状态请求票据列表
	 * 
	 */
	private void requestVouchers() {
		// Hides the failure tip and stores a new dialog in the inherited loadingView.
		hideLoadFailTip();

		loadingView = new LoadingDialog(this);
		loadingView.show();

		UserApi voucherApi = new UserApi(this);

		RequestParams requestParams = new RequestParams(1);
		// Example: on the expired tab after a reset, this sends voucherStatus "3", pageNo 1 and
		// pageSize 15.
		requestParams.put("record.voucherStatus", status);
		requestParams.put("pageNo", pageNo);
		requestParams.put("pageSize", pageSize);
		voucherApi.loadVoucherDetail(requestParams,requestCallback);
		
	}

	@Override
	protected void onResume() {
		// The title bar is set up on every resume here, not in onCreate.
		titleBar.setTitle(getString(R.string.user_account_voucher));
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.refresh();

		pageNo = 1;
		// Every resume reloads page 1 of the selected tab; tab 1 is used when none is selected yet.
		if (statusTab == 0)
			statusTab = 1;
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

		// Each tab case does the same steps: show its underline, darken its label, clear rows,
		// return to page 1, hide the header and request.
		case R.id.ButtonAvailable:// 显示可使用票据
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

		case R.id.ButtonUsed:// 显示已使用票据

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

		case R.id.ButtonExpired:// 显示已过期票据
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
		// Retries with the current status and pageNo, without resetting either.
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
		// The prompt stays hidden unless the total below is "0".
		promptView.setText(R.string.user_voucher_activity_tip2);
		availableButton = (Button) findViewById(R.id.ButtonAvailable);
		availableButton.setOnClickListener(this);
		usedButton = (Button) findViewById(R.id.ButtonUsed);
		usedButton.setOnClickListener(this);
		expiredButton = (Button) findViewById(R.id.ButtonExpired);
		expiredButton.setOnClickListener(this);
		voucherListView = (PullRefreshListView) findViewById(R.id.userVoucherListView);
		voucherAdapter = new VoucherAdapter(this);
		voucherListView.setBaseAdapter(voucherAdapter);

		voucherListView.setRefreshListener(new VoucherLoadMoreListener(this));

		initLoadFailTip();

		Intent intent = this.getIntent();
		voucherValue = intent.getStringExtra("userVoucher");
		intent.getParcelableExtra("User");

		// The prompt is shown only when this text is exactly "0".
		String userVoucher = String.valueOf(MiscUtils.parseNumber(voucherValue));
		voucherTextView.setText(getString(R.string.user_voucher_activity_tip1) + userVoucher + getString(R.string.pay_activity_tip5));
		if (userVoucher.equals("0")) {
			promptView.setVisibility(View.VISIBLE);
		}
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
