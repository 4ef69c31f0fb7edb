/*
 * Lists the shops near the device, page by page, and keeps the list's paging state in package
 * fields that the separate location listener, callback and load-more listener read and change.
 * startLocation resets to page 1 and picks a location provider; loadShops sends the current pageNo
 * with the coordinates held in ServerConfig. Tapping a row opens ShopMainActivity for that shop
 * and adds it to the shop history. onDestroy removes the location listener so that location
 * updates stop with the page.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.adapter.ShopSearchAdapter;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

/**
 * 附近餐厅（第三个标签页）：定位后按经纬度分页查询附近的餐厅，每页10家，滑到底加载下一页。
 * 定位服务没有打开时提示去系统设置打开，从设置回来后重新定位。
 */
public class NearShopActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TitleBarView nearTitleBar;
	/** 加载中 */
	View progressLayout;
	/** 加载失败提示，点击重试 */
	View loadFailTipLayout;
	PullRefreshListView shopListView;
	ShopSearchAdapter shopAdapter;
	/** 本次返回的一页 */
	ArrayList<ShopSearchItemInfo> shopList;
	/** 已加载的全部餐厅 */
	ArrayList<ShopSearchItemInfo> shopInfos;
	/** 服务器上附近餐厅的总数 */
	int pendingCount;
	/**
	 * This is the page that the next loadShops asks for. startLocation sets it back to 1, and only
	 * page 1 shows the full progress layout.
	 */
	int pageNo = 1;
	private final int pageSize = 10;

	private LocationManager locationManager;
	/**
	 * The same listener instance goes to requestLocationUpdates and to removeUpdates, so it is
	 * kept in a final field instead of being created per request.
	 */
	private final LocationListener locationListener = new NearShopLocationListener(this);
	/**
	 * One callback serves the first page and every later page.
	 */
	private final ResultListener callback = new NearShopCallback(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;
		// Tapping the load-failure tip starts the whole sequence again, from locating to page 1.
		case R.id.LinearLayoutLoadFail:
			startLocation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_shop);
		nearTitleBar = (TitleBarView) findViewById(R.id.TitleBar);
		nearTitleBar.getBackButton().setOnClickListener(this);
		nearTitleBar.setTitle(getString(R.string.tool_item_tip3));
		nearTitleBar.setRightButtonVisible(false);
		nearTitleBar.refresh();

		progressLayout = findViewById(R.id.RelativeLayoutProgressBar);
		loadFailTipLayout = findViewById(R.id.LinearLayoutLoadFail);
		loadFailTipLayout.setOnClickListener(this);
		shopListView = (PullRefreshListView) findViewById(R.id.NearShoplistview);
		shopAdapter = new ShopSearchAdapter(this);
		shopListView.setBaseAdapter(shopAdapter);
		shopListView.setRefreshListener(new NearShopLoadMoreListener(this));
		shopListView.setOnItemClickListener(this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		startLocation();
	}

	/**
	 * Starts from the first page. With no location provider on, asks to open the system location
	 * settings instead; LocationSettingsClickListener comes back with request code 0.
	 */
	private void startLocation() {
		pageNo = 1;
		// Dropping shopInfos forgets the shops of earlier pages, so a retry starts from an empty
		// list.
		shopInfos = null;
		loadFailTipLayout.setVisibility(View.GONE);
		String provider = null;
		// The network provider is preferred; GPS is used only when the network provider is off.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		}
		// With neither provider on, the progress layout is hidden and the settings dialog opens
		// with the retry tip behind it. If the user cancels, the tip remains as the way to try
		// again.
		if (provider == null) {
			progressLayout.setVisibility(View.GONE);
			ConfirmDialog2 dialog = new ConfirmDialog2(this);
			dialog.setTitleText("定位服务未开启");
			dialog.setMessageText("请打开定位服务，以便查找附近的餐厅");
			dialog.setOkText("去设置");
			dialog.setCancelText("取消");
			dialog.setOkListener(new LocationSettingsClickListener(this, dialog));
			dialog.setCancelListener(new CancelDialogClickListener(this, dialog));
			dialog.show();
			loadFailTipLayout.setVisibility(View.VISIBLE);
			return;
		}
		progressLayout.setVisibility(View.VISIBLE);
		// A minimum time and distance of 0 ask for every update the provider gives. Without
		// location permission the call throws SecurityException, and the page falls back to the
		// failure tip.
		try {
			// NearShopLocationListener stops the updates at the first fix and loads the first page.
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
		} catch (SecurityException e) {
			progressLayout.setVisibility(View.GONE);
			loadFailTipLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also called from onDestroy, so the listener never outlives the activity.
	 */
	final void stopLocationUpdates() {
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Requests page pageNo of the shops around the last fix (request 3); NearShopCallback shows
	 * the answer.
	 */
	final void loadShops() {
		if (pageNo == 1) {
			progressLayout.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams(3);
		// The coordinates are read from the static ServerConfig fields, not passed in, so they are
		// whatever was last stored there.
		params.put("property.longitude", ServerConfig.longitude);
		params.put("property.latitude", ServerConfig.latitude);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		ShopTasks.searchNearbyShops(params, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes shopInfos, the list of every loaded page, not only the last
		// page held in shopList.
		ShopSearchItemInfo shop = shopInfos.get(position);
		Intent intent = new Intent();
		intent.putExtra("shopId", shop.getShopId());
		intent.putExtra("shopName", shop.getShopName());
		intent.setClass(this, ShopMainActivity.class);
		startActivity(intent);
		// The history is saved after the shop page has been started, and a failure is only
		// printed, so a failed save never stops the shop from opening.
		try {
			CacheHelper.saveShopHistory(this, shop);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从系统定位设置回来
		if (requestCode == 0) {
			startLocation();
		}
	}

	@Override
	protected void onDestroy() {
		stopLocationUpdates();
		super.onDestroy();
	}
}
