/*
 * Shows a paged list of shops from a keyword search, with a title bar that can switch into a
 * search input. onResume reads the group and shop ids from the launching intent, clears the list
 * and calls loadShops. loadShops builds the request from keyword, pageNo, pageSize and groupId and
 * hands it to ShopTasks with the shared resultCallback. Pressing enter in the input resets pageNo
 * and runs the search again. Tapping a row opens ShopMainActivity for that shop and records it in
 * the cached shop history.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.ShopSearchAdapter;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

public class OtherShopActivity extends BaseActivity implements View.OnClickListener,
		View.OnKeyListener, AdapterView.OnItemClickListener {
	/**
	 * Starts at 1 and is reset to 1 by onResume and by each enter-triggered search; loadShops
	 * sends it as "pageNo".
	 */
	int pageNo = 1;
	private int pageSize = 20;
	int resultCount = 0;

	/**
	 * Defaults to a single space, and onPause and onResume put the space back, so with no typed
	 * text the request carries " " as record.keywordLst.
	 */
	String keyword = " ";
	ArrayList<ShopSearchItemInfo> shopList = new ArrayList<ShopSearchItemInfo>();
	RelativeLayout progressLayout;
	PullRefreshListView shopListView;
	ShopSearchAdapter shopAdapter;

	// View
	EditText searchInput; // 搜索输入框
	RelativeLayout inputLayout; // 输入布局
	ArrayList<ShopSearchItemInfo> searchResults;

	private boolean searchMode;
	private UserOrder userOrder;
	private String selectedShopId;
	private String groupId;
	String shopId;

	ImageView backImage;
	ImageView nextImage;
	TextView backButtonText;
	TextView nextButtonText;
	TextView titleText;
	FrameLayout backLayout;
	FrameLayout nextLayout;
	int offset;
	int pageCount;
	private InputMethodManager inputMethodManager;
	FrameLayout searchDeleteLayout;
	ImageView searchDeleteIcon;
	/**
	 * Created once with this activity and passed to every searchShopByKeyword call made by
	 * loadShops.
	 */
	ResultListener resultCallback = new ShopSearchCallback(this);
	// Counts enter key events; only every other one triggers a search
	private int enterPressCount;

	/**
	 * Only binds views and listeners; the first request goes out from onResume, which runs after
	 * this.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find);
		// loading
		progressLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutProgressBar);

		initLoadFailTip();
		// Title area
		backButtonText = (TextView) findViewById(R.id.BtnBack);
		backLayout = (FrameLayout) findViewById(R.id.RelativeLayoutBack);
		backLayout.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);

		nextLayout = (FrameLayout) findViewById(R.id.RelativeLayoutNext);
		nextLayout.setOnClickListener(this);
		nextButtonText = (TextView) findViewById(R.id.BtnNext);
		titleText = (TextView) findViewById(R.id.BtnBack);
		searchDeleteIcon = (ImageView) findViewById(R.id.BtnSearchDelect);
		searchDeleteLayout = (FrameLayout) findViewById(R.id.FrameLayoutSearchDelect);
		// An alpha of 160 out of 255 leaves the delete button's background about 63% opaque.
		searchDeleteLayout.getBackground().setAlpha(160);
		searchDeleteLayout.setOnClickListener(this);

		// input
		searchInput = (EditText) findViewById(R.id.InputText);
		nextImage = (ImageView) findViewById(R.id.BtnNextImage);
		backImage = (ImageView) findViewById(R.id.BtnBackImage);
		SearchTextWatcher3 textWatcher = new SearchTextWatcher3(this);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnKeyListener(this);
		inputLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutInput);
		// List
		shopListView = (PullRefreshListView) findViewById(R.id.Shoplistview);
		shopListView.setOnItemClickListener(this);
		shopAdapter = new ShopSearchAdapter(this);
		shopListView.setBaseAdapter(shopAdapter);
		// Pull-to-refresh on the list is routed through LoadMoreListener, which is given this
		// activity.
		shopListView.setRefreshListener(new LoadMoreListener(this));

		// actionbar
		backLayout.setVisibility(View.VISIBLE);
		backButtonText.setVisibility(View.VISIBLE);
		titleText.setText("其他分店");
		nextLayout.setVisibility(View.VISIBLE);
		nextButtonText.setVisibility(View.VISIBLE);
		backImage.setVisibility(View.VISIBLE);
	}

	/**
	 * searchResults is never assigned in this class, so the null check matters. Only clearing
	 * shopList refreshes the adapter.
	 */
	private void clearResults() {
		if (searchResults != null)
			searchResults.clear();
		if (shopList != null) {
			shopList.clear();
			shopAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.FrameLayoutSearchDelect:
			searchInput.setText("");
			searchDeleteIcon.setVisibility(View.INVISIBLE);
			searchDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.BntLoad:
			loadShops();
			break;
		case R.id.RelativeLayoutBack:
			this.finish();
			break;
		case R.id.RelativeLayoutNext:
			// Each tap on the next area flips between the search bar and the normal title bar.
			searchMode = !searchMode;
			if (searchMode) {
				backButtonText.setVisibility(View.INVISIBLE);
				nextImage.setVisibility(View.INVISIBLE);
				backImage.setVisibility(View.INVISIBLE);
				searchDeleteIcon.setVisibility(View.INVISIBLE);
				searchDeleteLayout.setVisibility(View.INVISIBLE);
				backLayout.setVisibility(View.INVISIBLE);
				inputLayout.setVisibility(View.VISIBLE);
				nextButtonText.setText("取消");
				titleText.setText("");
			} else {
				backButtonText.setVisibility(View.VISIBLE);
				nextImage.setVisibility(View.VISIBLE);
				backImage.setVisibility(View.VISIBLE);
				searchDeleteIcon.setVisibility(View.VISIBLE);
				searchDeleteLayout.setVisibility(View.VISIBLE);
				nextLayout.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
				searchInput.setText("");
				nextButtonText.setText("");
				titleText.setText("其他分店");
				inputLayout.setVisibility(View.GONE);
				loadFailTip.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Calls equals on groupId, so groupId must already be set, as onResume does, before this runs.
	 * A groupId of "0" sends no record.groupID; any other value, for example "12", is sent as the
	 * group filter.
	 */
	public final void loadShops() {
		loadFailTip.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		ShopTasks shopTasks = new ShopTasks(this);
		RequestParams params = new RequestParams(1);
		params.put("record.cityID", AppSettings.getCurrentCityId());
		params.put("record.keywordLst", keyword);
		params.put("record.feature", "commonreserve_order,justeat_order");
		if (!groupId.equals("0"))
			params.put("record.groupID", groupId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		shopTasks.searchShopByKeyword(params, this.resultCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes shopList directly.
		ShopSearchItemInfo shopInfo = shopList.get(position);

		selectedShopId = shopInfo.getShopId();
		Intent intent = new Intent();
		intent.putExtra("shopId", selectedShopId);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("UserOrder", userOrder);
		intent.putExtras(mBundle);
		intent.putExtra("shopName", shopInfo.getShopName());
		intent.putExtra("beforeView", 3);
		intent.setClass(this, ShopMainActivity.class);
		startActivity(intent);

		// History is saved only after the next activity has been started, and any exception is
		// printed, so a failed save never blocks the navigation.
		try {
			CacheHelper.saveShopHistory(this, shopInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The listener gets both the down and the up event of one press, so the parity check below runs one search per press.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			ServerConfig.excludeCurrentShop = false;
			// Every space is removed, so "a b" becomes "ab". Empty input gives "" here, with no
			// fallback to a space.
			keyword = searchInput.getText().toString().replaceAll(" ", "");
			pageNo = 1;
			enterPressCount++;
			// Trace: the first ENTER event makes the count 1 (odd) and runs the search, the second
			// makes it 2 and is skipped, and the third runs it again.
			if (enterPressCount % 2 != 0) {
				loadShops();
				clearResults();
				searchMode = false;
				// The input method service is looked up on first use and cached for later presses.
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				// The soft keyboard is hidden only when some view has focus, since its window
				// token is needed.
				if (getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}
			}
		}
		// Returning false lets the EditText handle the key as well.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// The back key closes the screen. Any other key returns false without calling super, so
		// the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// Resets the input, the keyword and the group id to the resource default; onResume then
		// overwrites groupId from the intent.
		searchInput.setText("");
		inputLayout.setVisibility(View.GONE);
		loadFailTip.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		keyword = " ";
		groupId = getString(R.string.gruop_id);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The list is hidden before the reload; this class never makes it visible again.
		shopListView.setVisibility(View.GONE);
		clearResults();
		pageNo = 1;
		Intent intent = getIntent();
		// The extras are read again on every resume. A missing or empty groupID falls back to the
		// resource string below.
		groupId = intent.getStringExtra("groupID");
		shopId = intent.getStringExtra("shopId");
		if (TextUtils.isEmpty(keyword)) {
			keyword = " ";
		}
		if (TextUtils.isEmpty(groupId)) {
			groupId = getString(R.string.gruop_id);
		}
		loadShops();
		// Both adapter display flags are set before each load, so every search result row uses
		// them.
		shopAdapter.setShowShanchi(true);
		shopAdapter.setShowDelivery(true);
		super.onResume();

	}

}
