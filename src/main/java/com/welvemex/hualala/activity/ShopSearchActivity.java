/*
 * Shows a searchable, filterable list of shops and hands the chosen shop on to the menu screen
 * inside a UserOrder. onCreate reads the order, order feature, keyword and group id from the
 * launching Intent, wires the views and listeners, then asks for a location. loadShops builds one
 * request from the shared filter state (keyword, feature, area and cuisine ids, coordinates, sort
 * type, group id, page) and sends it through ShopTasks with requestCallback. The area, cuisine and
 * sort buttons open a single two-level filter panel whose lists are refilled in place on each
 * switch. Tapping a shop requests its details, and the open*Menu methods then pass selectedShopId,
 * selectedShopInfo and timeRules to ChooseMenuActivityV2new.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.PopTextLevel1Adapter;
import com.welvemex.hualala.adapter.ShopSearchAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.AreaClassifyLevel1;
import com.welvemex.hualala.bean.AreaClassifyLevel2;
import com.welvemex.hualala.bean.CuisineClassifyLevel1;
import com.welvemex.hualala.bean.CuisineClassifyLevel2;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.order.ShopSearchView;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.LocationCallback;
import com.welvemex.hualala.util.LocationHelper;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;

/***
 * 美食广场 ，全局搜索 Activity
 */
public class ShopSearchActivity extends BaseActivity implements View.OnClickListener,
		View.OnKeyListener, AdapterView.OnItemClickListener {

	private FrameLayout backLayout;
	private RelativeLayout searchInputLayout;

	private ImageView areaArrow;
	private ImageView cuisineArrow;
	private ImageView sortArrow;

	private LinearLayout filterContainer;
	/** 筛选 面板 */

	private FrameLayout filterPopUpLayout;
	/** 筛选 一级列表 */
	ListView filterLevel1List;
	/** 筛选 二级列表 */
	private ListView filterLevel2List;
	/** 筛选一级数据对应列表adpater */
	private PopTextLevel1Adapter filterAdapter;
	/** 筛选 当前选中条件 */
	ShopFilterType currentFilter;

	/** 筛选 基本字段 */
	private int sortType = 0;
	/** 人气最高 */
	private final int sortNone = -1;
	/** 距离最近 */
	private final int sortFirst = 1;
	/** 价格最低 */
	private final int sortSecond = 2;

	// 筛选 维护 当前搜索条件 数据
	/** 排序方式 数据条目 */
	private ArrayList<String> sortLabels;
	/** 排序方式 */
	final int sortTypeOne = 1;
	final int sortTypeZero = 0;
	final int sortTypeTwo = 2;

	/** 当前店列表页码 */
	int pageNo = 1;

	/** 店列表每页条数 */
	private int pageSize = 20;

	/** 已加载的餐厅数 */
	int loadedShopCount = 0;

	/** 默认值 商区 */
	private final String allAreasLabel = "全部商区";

	/** 默认值 菜系 */
	private final String allCuisinesLabel = "全部菜系";

	// 搜索页顶菜单 UI
	private TextView headerText;

	private TextView titleText;

	/** 搜索页后退按钮 */
	private ImageView backImage;

	/** 搜索页操作按钮 */
	private ImageView nextImage;
	private TextView nextText;

	private FrameLayout nextLayout;

	// 搜索页 UI
	ImageView searchDeleteImage;
	FrameLayout searchDeleteLayout;

	/** 订单信息 */
	UserOrder userOrder;
	/** 搜索关键字 与 订单属性 */
	String keyword = " ", orderFeature = "";

	private final int reserveOrderType = 1;

	private final int takeoutOrderType = 2;

	private EditText searchInput;
	private final int loadShopsWhat = 8001;
	/**
	 * Message code that selectAreaLevel1 and selectCuisineLevel1 post through handler each time
	 * they rebuild the first-level list, delayed by refreshDelayMillis (100 ms).
	 */
	private final int refreshFilterWhat = 8002;
	private final int refreshDelayMillis = 100;
	/** 记录回车键按下次数 */
	private int enterPressCount;
	/**
	 * True while the keyword input replaces the title bar. The RelativeLayoutNext tap flips it,
	 * and an Enter search sets it back to false.
	 */
	private boolean searchMode;
	/** 查询结果 列表视图 */
	PullRefreshListView shopListView;

	/** 本页结果 */
	ArrayList<ShopSearchItemInfo> pageShopItems;

	/** 商店搜索列表 */
	ArrayList<ShopSearchItemInfo> shopItems = new ArrayList<ShopSearchItemInfo>();
	/** 查询结果 数据Adapter */
	ShopSearchAdapter shopListAdapter;
	/** 选择的店Id */
	private String selectedShopId;

	/** 选择的店信息 */
	ShopInfo selectedShopInfo;
	/** 选择的店优惠信息 */
	String selectedShopPromotion;

	/** 店铺 服务时间 */
	OrderInfo timeRules;

	int pageShopCount;
	int totalShopCount;
	/**
	 * Group id sent as record.groupID, where the value "0" leaves it out of the request. loadShops
	 * calls equals on it, so onCreate fills it from R.string.gruop_id when no id came in, and
	 * onPause resets it to that value.
	 */
	private String groupId;

	/** Http请求 回调 */
	ResultListener requestCallback = new ShopSearchRequestCallback(this);
	/** 定位 回调 */
	LocationCallback locationCallback = new ShopSearchFilterListener(this);

	/** 筛选 一级菜单列表数据 */
	public ArrayList<String> filterLevel1Items;
	/** 筛选 二级菜单列表数据 */
	public ArrayList<String> filterLevel2Items;

	/**
	 * Adapter over the filterLevel2Items list itself, so the select*Level1 methods change that
	 * list in place and then call notifyDataSetChanged instead of replacing it.
	 */
	ArrayAdapter<String> filterLevel2Adapter;

	/** 商圈数据 */
	ArrayList<AreaClassifyLevel1> areaClassifies;
	/** 菜系数据 */
	ArrayList<CuisineClassifyLevel1> cuisineClassifies;

	/**
	 * Area id sent as record.areaID. Null or empty, as set by onCreate and resetFilterSelection,
	 * means no area filter.
	 */
	String selectedAreaId;
	/** 筛选索引 */
	int selectedAreaIndex;

	/**
	 * Cuisine id sent as record.cuisineID. Null or empty means no cuisine filter.
	 */
	String selectedCuisineId;
	/** 筛选索引 */
	int selectedCuisineIndex;
	/** 筛选索引 */
	int selectedSortIndex;
	/** 加载动画 */
	private AnimationDrawable loadingAnimation;

	/**
	 * Coordinates are sent only when both longitude and latitude are non-empty. refreshShops uses
	 * the same test to choose between loading at once and requesting a location first.
	 */
	String longitude;
	String latitude;

	/** 当前一级筛选选中索引 */
	int selectedFilterIndex;

	/** 搜索界面 UI辅助 */
	ShopSearchView views;
	/** 搜索框辅助 */
	SearchAutoCompletePopup searchHelper;
	/** 自动完成回调 */
	private SearchAutoCompleteCallback searchListener;

	String takeoutOpenDates;
	String takeawayOpenDates;

	/** 消息 异步处理 */
	public Handler handler = new ShopSearchHandler(this);

	public ShopSearchActivity() {

	}

	/**
	 * 响应筛选 按键
	 */
	private void selectFilter(ShopFilterType filterType) {
		// 再次点击当前筛选时关闭面板
		if (currentFilter.equals(filterType)) {
			// Tapping the open filter again closes the panel and resets currentFilter to none, so
			// the next tap reopens it. currentFilter must be non-null here, which onCreate ensures
			// by setting it to none.
			hidePopUpWindow();
		} else {
			// 打开对应的筛选面板
			filterPopUpLayout.setVisibility(View.VISIBLE);
			// The highlight is cleared first. Area and cuisine then set it again from their saved
			// row, and sort sets it from selectedSortIndex.
			filterAdapter.setSelectedIndex(-1);
			updateFilterArrows(filterType);
			switch (filterType) {
			case area:
				// Reopens at the last chosen area row. For example, row 0 shows the all-areas
				// entry with an empty second list.
				selectAreaLevel1(selectedAreaIndex);
				break;
			case cuisine:
				selectCuisineLevel1(selectedCuisineIndex);
				break;
			case sort:
				filterAdapter.setSelectedIndex(selectedSortIndex);
				// Sort has only one level, so the second list is hidden and the first list is
				// refilled from sortLabels in their fixed order.
				filterLevel2List.setVisibility(View.GONE);
				filterLevel1Items.clear();
				filterLevel1Items.addAll(sortLabels);
				filterAdapter.notifyDataSetChanged(); // 更新显示
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the chosen filter as currentFilter and gives only its arrow the arrow_a image. With
	 * ShopFilterType.none, all three arrows show search_arrow.
	 */
	private void updateFilterArrows(ShopFilterType currentFilter) {
		this.currentFilter = currentFilter;
		areaArrow
				.setBackgroundResource(this.currentFilter == ShopFilterType.area ? R.drawable.arrow_a
						: R.drawable.search_arrow);
		cuisineArrow
				.setBackgroundResource(this.currentFilter == ShopFilterType.cuisine ? R.drawable.arrow_a
						: R.drawable.search_arrow);
		sortArrow
				.setBackgroundResource(this.currentFilter != ShopFilterType.sort ? R.drawable.search_arrow
						: R.drawable.arrow_a);
	}

	/** 返回首页 */
	private void backToMain() {
		Intent intent = new Intent();
		intent.setClass(ShopSearchActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Colors the panel by comparing list lengths. When the first level has more rows than the
	 * second, the level2 background is used, otherwise f5f2f0. Row 0 always takes the first color,
	 * since its second list is empty.
	 */
	private void updateFilterBackground() {
		filterContainer
				.setBackgroundColor(getResources()
						.getColor(
								filterLevel1Items.size() > filterLevel2Items
										.size() ? R.color.shop_search_poptext_level2_bg
										: R.color.f5f2f0));
	}

	/** 重新排序后从第 1 页开始加载（定位回调里的 loadShops 读取页码） */
	final void loadLocation() {
		pageNo = 1;
	}

	/** 商区、菜系数据更新后，重新填充正在打开的筛选面板 */
	final void updateFilterView() {
		// Only area and cuisine are rebuilt. An open sort panel or a closed panel (none) is left
		// as it is.
		if (currentFilter == ShopFilterType.area) {
			selectAreaLevel1(selectedAreaIndex);
		} else if (currentFilter == ShopFilterType.cuisine) {
			selectCuisineLevel1(selectedCuisineIndex);
		}
	}

	final void requestLocation() {
		// Each call builds a new LocationHelper with locationCallback as its listener.
		new LocationHelper(this, locationCallback);
	}

	public final void selectAreaLevel1(int pos) {
		// pos counts the all-areas row, so pos 0 means all areas and pos n maps to
		// areaClassifies.get(n - 1).
		selectedFilterIndex = pos;
		filterLevel2List.setVisibility(View.VISIBLE);
		filterLevel1Items.clear();
		// Row 0 is the all-areas label, even while areaClassifies is still null.
		filterLevel1Items.add(allAreasLabel);
		if (areaClassifies != null) {
			// 添加 所有商圈名称
			ArrayList<String> areaNames = new ArrayList<String>();
			for (AreaClassifyLevel1 area : areaClassifies) {
				areaNames.add(area.getName());
			}
			filterLevel1Items.addAll(areaNames);
		}
		filterAdapter.setSelectedIndex(pos);
		filterAdapter.notifyDataSetChanged(); // 更新显示
		// Queues a refreshFilterWhat message on handler, to arrive 100 ms later.
		handler.sendEmptyMessageDelayed(refreshFilterWhat,
				refreshDelayMillis);
		filterLevel2Items.clear();
		// The second level is filled only for a real area row. For example, pos 3 lists the
		// level-2 names of areaClassifies.get(2), while pos 0 leaves the list empty.
		if (areaClassifies != null && pos > 0) {
			filterLevel2Items.addAll(AreaClassifyLevel2
					.getNames(areaClassifies.get(pos - 1).getLevel2List()));
		}
		// 更新显示
		filterLevel2Adapter.notifyDataSetChanged();
		updateFilterBackground();

	}

	public final void selectCuisineLevel1(int pos) {
		// Same layout as selectAreaLevel1: row 0 is the all-cuisines label, and pos n maps to
		// cuisineClassifies.get(n - 1).
		selectedFilterIndex = pos;
		filterLevel2List.setVisibility(View.VISIBLE);
		filterLevel1Items.clear();
		filterLevel1Items.add(allCuisinesLabel);
		if (cuisineClassifies != null) {
			// 添加 所有菜系
			ArrayList<String> cuisineNames = new ArrayList<String>();
			for (CuisineClassifyLevel1 cuisine : cuisineClassifies) {
				cuisineNames.add(cuisine.getName());
			}
			filterLevel1Items.addAll(cuisineNames);
		}

		filterAdapter.setSelectedIndex(pos);
		filterAdapter.notifyDataSetChanged(); // 更新显示
		handler.sendEmptyMessageDelayed(refreshFilterWhat,
				refreshDelayMillis);

		filterLevel2Items.clear();
		// For pos 0, or before cuisine data arrives, the second list stays empty.
		if (cuisineClassifies != null && pos > 0) {
			filterLevel2Items.addAll(CuisineClassifyLevel2
					.getNames(cuisineClassifies.get(pos - 1).getLevel2List()));
		}
		filterLevel2Adapter.notifyDataSetChanged();
		updateFilterBackground();
	}

	public final void updateSortType() {
		// Maps the row in sortLabels to the server sort code. Row 0 gives sortFirst (1), row 1
		// gives sortNone (-1), which loadShops leaves out, and row 2 gives sortSecond (2). Any
		// other index keeps the previous sortType.
		switch (selectedSortIndex) {
		case 0:
			sortType = sortFirst;
			break;
		case 1:
			sortType = sortNone;
			break;
		case 2:
			sortType = sortSecond;
			break;
		default:
			break;
		}
		// selectedSortIndex must be between 0 and 2 here, or the get throws.
		views.sortButton.setText(sortLabels.get(selectedSortIndex));
	}

	/**
	 * Clears both ids so the next request carries no area or cuisine filter, and resets both saved
	 * rows and button titles. The sort choice is kept.
	 */
	public final void resetFilterSelection() {
		selectedCuisineId = "";
		selectedAreaId = "";
		selectedAreaIndex = 0;
		selectedCuisineIndex = 0;
		views.areaButton.setText(HualalaApp.getInstance().getResources()
				.getString(R.string.shopsearch_filtertitle_area));
		views.cuisineButton.setText(HualalaApp.getInstance().getResources()
				.getString(R.string.shopsearch_filtertitle_cuisine));
	}

	/** 更新页面 文字 */
	public final void updateSearchHeader() {
		// 判断是否，外卖订单
		if (!TextUtils.isEmpty(orderFeature)
				&& "takeout_order,takeaway_order".equals(orderFeature)) {// 如果是外卖订单
			headerText.setText(getString(R.string.takeout_order));
		} else if (userOrder != null) {
			// A fallbackAmount of "4" gives the choose-a-restaurant title. Any other value, or a
			// null userOrder, gives the default reserve title.
			String fallbackAmount = userOrder.getFallbackAmount();

			if (fallbackAmount.equals("4")) {// 指定餐厅

				headerText.setText("请选择餐厅");

			} else {

				headerText.setText("预订·闪吃");
			}
		} else {
			headerText.setText("预订·闪吃");
		}
		// Restores title-bar mode: search icon on the right, back button visible, keyword input
		// hidden.
		nextText.setText("");
		nextImage.setImageResource(R.drawable.search);
		nextLayout.setVisibility(View.VISIBLE);
		backLayout.setVisibility(View.VISIBLE);
		nextText.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		nextImage.setVisibility(View.VISIBLE);
		backImage.setVisibility(View.VISIBLE);
		searchInputLayout.setVisibility(View.GONE);
	}

	/** 清空 列表数据 */
	public final void clearShopList() {
		// pageShopItems may still be null before the first page arrives. shopItems is created with
		// the field, and the adapter is notified so the list empties on screen.
		if (pageShopItems != null)// 清空缓存数据
			pageShopItems.clear();
		if (shopItems != null) {
			// 清空 shopItems 列表中的所有数据
			shopItems.clear();
			shopListAdapter.notifyDataSetChanged();
		}
	}

	public final void loadShops() {
		// Page 1 hides the list and shows the full-screen progress animation. Later pages keep the
		// list visible and hide the progress layout.
		shopListView.setVisibility(1 == pageNo ? View.GONE : View.VISIBLE);
		if (1 == pageNo) {
			views.progressLayout.setVisibility(View.VISIBLE);
			// This is an exact class test, so a background that is a subclass of AnimationDrawable
			// is not started and loadingAnimation keeps its earlier value.
			if (views.progressImage.getBackground().getClass() == AnimationDrawable.class) {
				loadingAnimation = (AnimationDrawable) views.progressImage
						.getBackground();
				loadingAnimation.start();
			}
		} else {
			views.progressLayout.setVisibility(View.GONE);
		}
		loadFailTip.setVisibility(View.GONE);

		// 通过Http向服务器请求 数据
		ShopTasks task = new ShopTasks(this);
		RequestParams params = new RequestParams(1);

		// 设置当前的城市Id

		if (AppSettings.getCurrentCityId() == null) {
			// With no stored city, the request falls back to city id 1010 and stores that id and
			// its name, so later calls find a city.
			AppSettings.setCurrentCityId("1010");
			AppSettings.setCurrentCityName("北京");
		}
		params.put("record.cityID", AppSettings.getCurrentCityId());
		// 关键字
		params.put("record.keywordLst", keyword);
		// 订单属性, 空 为不指定
		if (!TextUtils.isEmpty(orderFeature)) {
			params.put("record.feature", orderFeature);
		}
		// 当前选中 商区 Id, 空 为不指定
		if (!TextUtils.isEmpty(selectedAreaId)) {
			params.put("record.areaID", selectedAreaId);
		}
		// 当前选中 菜系 Id, 空 为不指定
		if (!TextUtils.isEmpty(selectedCuisineId)) {
			params.put("record.cuisineID", selectedCuisineId);
		}
		// 当前选中 纬度经度, 空 为不指定
		if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
			// Both coordinates are required. If either is empty, neither is sent.
			params.put("record.lat", latitude);
			params.put("record.lon", longitude);
		}
		// 设置搜索排序方式
		if (sortType != sortNone)
			params.put("record.sortType", sortType);

		// A groupId of "0" sends no group filter. Once onCreate has run, groupId is not null here,
		// because onCreate fills it from resources when it is empty.
		if (!groupId.equals("0")) {
			params.put("record.groupID", groupId);

		}
		// 当前页码
		params.put("pageNo", pageNo);

		// Every page asks for pageSize (20) shops.
		params.put("pageSize", pageSize);

		// The results and any failure are handled by requestCallback.
		ShopTasks.searchShopByKeyword(params, requestCallback);
	}

	public final void stopLoadingAnimation() {
		if (views.progressLayout != null) {
			views.progressLayout.setVisibility(View.GONE);
		}
		// loadingAnimation stays null until a first-page load found an AnimationDrawable
		// background, so this call may only hide the layout.
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.FrameLayoutSearchDelect:
			// Suggestions are refreshed first, then the keyword is cleared and the delete button
			// hidden.
			searchHelper.refreshSuggestions();
			searchInput.setText("");
			searchDeleteImage.setVisibility(View.INVISIBLE);
			searchDeleteLayout.setVisibility(View.GONE);
			break;

		case R.id.BntLoad:
			// Retry button: reloads with the current pageNo and the current filters.
			loadShops();
			break;

		case R.id.RelativeLayoutBack:// 返回主界面
			backToMain();
			break;
		case R.id.RelativeLayoutNext: // 输入搜索框
			// searchMode flips on each tap. When true, the keyword input replaces the title bar.
			searchMode = !searchMode;
			if (searchMode) {// 显示搜索关键字输入框
				nextImage.setVisibility(View.INVISIBLE);
				backImage.setVisibility(View.INVISIBLE);
				searchDeleteImage.setVisibility(View.INVISIBLE);
				searchDeleteLayout.setVisibility(View.INVISIBLE);
				backLayout.setVisibility(View.INVISIBLE);
				searchInputLayout.setVisibility(View.VISIBLE);
				nextText.setText("取消");
				headerText.setText("");
			} else {
				// Leaving search mode restores the title bar, clears the input, and closes the
				// progress layout, filter panel and suggestion popup. The title choice repeats the
				// logic of updateSearchHeader.
				headerText.setVisibility(View.VISIBLE);
				nextImage.setVisibility(View.VISIBLE);
				backImage.setVisibility(View.VISIBLE);
				searchDeleteImage.setVisibility(View.VISIBLE);
				searchDeleteLayout.setVisibility(View.VISIBLE);
				nextLayout.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.VISIBLE);
				searchInputLayout.setVisibility(View.GONE);
				searchInput.setText("");
				nextText.setText("");
				// 判断是否，外卖订单
				if (!TextUtils.isEmpty(orderFeature)
						&& "takeout_order,takeaway_order".equals(orderFeature)) {// 如果是外卖订单
					headerText.setText(getString(R.string.takeout_order));
				} else if (userOrder != null) {
					String fallbackAmount = userOrder.getFallbackAmount();

					if (fallbackAmount.equals("4")) {// 指定餐厅

						headerText.setText("请选择餐厅");

					} else {

						headerText.setText("预订·闪吃");
					}
				} else {
					headerText.setText("预订·闪吃");
				}
				searchInputLayout.setVisibility(View.GONE);
				loadFailTip.setVisibility(View.GONE);
				stopLoadingAnimation();
				filterPopUpLayout.setVisibility(View.INVISIBLE);
				searchHelper.hidePopup();
			}
			break;
		case R.id.ButtonArea: // 筛选商区
			selectFilter(ShopFilterType.area);
			break;
		case R.id.ButtonCuisineSytle:// 筛选菜系风格
			selectFilter(ShopFilterType.cuisine);
			break;
		case R.id.ButtonSortType: // 排列方式
			selectFilter(ShopFilterType.sort);
			break;
		default:
			break;
		}
	}// end of onclick

	@Override
	public void onCreate(Bundle savedInStanceBundle) {
		super.onCreate(savedInStanceBundle);
		this.setContentView(R.layout.shopsearch);

		// 获取跳转过来时候传递过来的值
		Intent i = getIntent();
		// The UserOrder extra is optional. Without it, userOrder stays null until an open*Menu
		// method creates one.
		if (i.getParcelableExtra("UserOrder") != null) {
			userOrder = (UserOrder) i.getParcelableExtra("UserOrder");
		}

		// Label order must match updateSortType: row 0 is distance, row 1 popularity, row 2 price.
		sortLabels = new ArrayList<String>();
		sortLabels.add("距离最近");
		sortLabels.add("人气最高");
		sortLabels.add("价格最低");
		views = new ShopSearchView(this);
		filterPopUpLayout = (FrameLayout) findViewById(R.id.FrameLayoutSearchFilterPopUp);

		initLoadFailTip();

		headerText = (TextView) findViewById(R.id.BtnBack);
		backImage = (ImageView) findViewById(R.id.BtnBackImage);
		(backLayout = (FrameLayout) findViewById(R.id.RelativeLayoutBack))
				.setOnClickListener(this);
		(nextLayout = (FrameLayout) findViewById(R.id.RelativeLayoutNext))
				.setOnClickListener(this);
		nextText = (TextView) findViewById(R.id.BtnNext);
		nextImage = (ImageView) findViewById(R.id.BtnNextImage);
		titleText = (TextView) findViewById(R.id.Titel);

		searchDeleteImage = (ImageView) findViewById(R.id.BtnSearchDelect);
		searchDeleteLayout = (FrameLayout) findViewById(R.id.FrameLayoutSearchDelect);
		// 设置背景透明度
		searchDeleteLayout.getBackground().setAlpha(160);
		searchDeleteLayout.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.InputText);
		searchInput.addTextChangedListener(new ShopSearchTextWatcher(this));
		searchInput.setOnKeyListener(this);
		// 搜索 输入框布局
		searchInputLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutInput);
		findViewById(R.id.ButtonArea).setOnClickListener(this);
		findViewById(R.id.ButtonCuisineSytle).setOnClickListener(this);
		findViewById(R.id.ButtonSortType).setOnClickListener(this);
		areaArrow = (ImageView) findViewById(R.id.ImageViewArea);
		areaArrow.setBackgroundResource(R.drawable.search_arrow);
		cuisineArrow = (ImageView) findViewById(R.id.ImageViewCuisineSytle);
		cuisineArrow.setBackgroundResource(R.drawable.search_arrow);
		sortArrow = (ImageView) findViewById(R.id.ImageViewSortType);
		sortArrow.setBackgroundResource(R.drawable.search_arrow);
		shopListView = (PullRefreshListView) findViewById(R.id.Shoplistview);
		shopListView.setOnItemClickListener(this);
		shopListAdapter = new ShopSearchAdapter(this);
		shopListView.setBaseAdapter(shopListAdapter);
		shopListView.setRefreshListener(new ShopSearchLoadMoreListener(
				this));
		filterContainer = (LinearLayout) findViewById(R.id.ll_searhFilterContainer);
		filterLevel2Items = new ArrayList<String>();
		filterLevel1Items = new ArrayList<String>();
		filterLevel1List = (ListView) findViewById(R.id.lv_searchMenulistLevel1);
		filterLevel1List.setFocusable(true);
		filterAdapter = new PopTextLevel1Adapter(this);
		// The adapter is given filterLevel1Items itself, which the filter methods refill in place.
		filterAdapter.setItems(filterLevel1Items);
		filterLevel1List.setAdapter(filterAdapter);
		filterLevel2List = (ListView) findViewById(R.id.lv_searchMenulistLevel2);
		filterLevel2Adapter = new ArrayAdapter<String>(this,
				R.layout.shopsearh_poptext_level2, R.id.tv_text,
				filterLevel2Items);
		filterLevel2List.setAdapter(filterLevel2Adapter);
		filterPopUpLayout.setOnClickListener(new ShopSearchClickListener(this));
		filterLevel1List
				.setOnItemClickListener(new ShopSearchSortItemClickListener(
						this));
		filterLevel2List
				.setOnItemClickListener(new ShopSearchAreaItemClickListener(
						this));

		searchListener = new ShopSearchPanelCallback(this);
		searchHelper = new SearchAutoCompletePopup(this, searchInput,
				searchListener, views.shopSearchLayout,
				views.searchBarHolder.inputLayout, views.keywordMaskLayout);
		searchHelper.bindInputTouch();
		selectedAreaIndex = 0;
		selectedCuisineIndex = 0;
		selectedSortIndex = 0;
		// 先隐藏列表视图
		shopListView.hideHeader();
		views.contentLayout.setVisibility(View.GONE);

		clearShopList();
		// 设置 列表页码
		pageNo = 1;
		// 接收Activity传递的数据
		Intent intent = getIntent();
		// orderFeature is null when the extra is missing. The later checks use TextUtils.isEmpty,
		// or equals called on a constant, and both accept null.
		orderFeature = intent.getStringExtra("orderSreverFeature");

		// 套餐预订时
		if ("commonreserve_order,justeat_order".equals(orderFeature)) {
			selectedSortIndex = 0;
			// Reserve orders show the shanchi mark and hide delivery, and takeout orders do the
			// reverse. Any other feature leaves the adapter settings untouched.
			shopListAdapter.setShowShanchi(true);
			shopListAdapter.setShowDelivery(false);
		}// 如果是外卖订单
		else if ("takeout_order,takeaway_order".equals(orderFeature)) {
			shopListAdapter.setShowShanchi(false);
			shopListAdapter.setShowDelivery(true);

		}

		// 传递过来的搜索关键字值 赋值给 关键字 字段
		if (ServerConfig.keywordFromIntent) {
			// The static flag makes the query extra one-shot: it is read and then cleared, so a
			// later launch without the flag keeps the field's starting keyword.
			keyword = intent.getStringExtra("query");
			ServerConfig.keywordFromIntent = false;
		}
		// 设置 当前筛选值
		updateSortType();

		// 设置餐区 ID
		if (ServerConfig.groupIdFromIntent) {
			// Same one-shot rule for the group id extra.
			groupId = intent.getStringExtra("groupID");
			ServerConfig.groupIdFromIntent = false;
		}

		// 关键字为空时置为空串
		if (TextUtils.isEmpty(keyword))
			keyword = "";
		// groupId falls back to R.string.gruop_id when no id came in, which lets loadShops call
		// equals on it.
		if (TextUtils.isEmpty(groupId))
			groupId = getString(R.string.gruop_id);
		// 设置 当前商区、菜系相关ID
		selectedAreaId = selectedCuisineId = null;

		// 设置商区、菜系按键文字

		views.areaButton.setText(getResources().getString(
				R.string.shopsearch_filtertitle_area));

		views.cuisineButton.setText(getResources().getString(
				R.string.shopsearch_filtertitle_cuisine));
		// Asks for a location once the filters are reset.
		requestLocation();
		// 更新页面 文字 (返回 搜索)
		updateSearchHeader();
		// Sets currentFilter to none, so it is non-null before any filter button tap reaches
		// selectFilter.
		updateFilterArrows(ShopFilterType.none);
		headerText.setVisibility(View.VISIBLE);
		backImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 点击商店列表项 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// 商店未开通时，给予Toast提示
		if (shopItems.get(position).getShopStatus() != null
				&& !shopItems.get(position).getShopStatus().equals("1")) {
			// Any status other than "1" blocks opening the shop, while a null status is let
			// through.
			ToastUtils.show("本店即将开通，尽请期待");
			return;
		}

		selectedShopId = shopItems.get(position).getShopId();
		{
			// A loading dialog shows while the shop details are fetched for selectedShopId.
			loadingView = new LoadingDialog(this);
			loadingView.show();
			ShopTasks shopTasks = new ShopTasks(this);
			RequestParams p = new RequestParams(2);
			p.put("property.shopID", selectedShopId);
			p.put("pageNo", 1);
			p.put("pageSize", 20);
			// The reply is handled by requestCallback.
			shopTasks.queryShopInfo(p, requestCallback, selectedShopId);
			// 记录搜索历史
			try {
				// History is saved after the request is sent. A failure here is only printed and
				// does not stop the shop from opening.
				CacheHelper.saveShopHistory(this, shopItems.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 输入框回车键 响应 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Spaces are stripped anywhere in the text, so "a
		// b" is searched as "ab". Returning false lets the EditText handle the key as well.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// 设置 列表页码
			pageNo = 1;
			enterPressCount++;
			// The listener sees both the down and up event of one Enter press, so the count goes
			// 1, 2, 3, 4. Acting only on odd counts runs the search once per press; the keyword is
			// read there too, as the up event finds the input already emptied by hidePopup.
			if (enterPressCount % 2 != 0) {
				keyword = searchInput.getText().toString().replaceAll(" ", "");
				// pageNo was reset to 1 above, so whatever loads next starts at the first page.
				// The old list is cleared right away.
				requestLocation();
				clearShopList();
				// 隐藏建议框
				searchHelper.hidePopup();
				// 更新页面 文字 (返回 搜索)
				updateSearchHeader();
				// Set directly because updateSearchHeader has already restored the title bar,
				// which matches the non-search state of the Next toggle.
				searchMode = false;
				hideKeyboard();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes to MainActivity on key down and consumes the event. Every other key
			// returns false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {// 返回主界面
				backToMain();
				return true;
			}
			break;
		}

		return false;
	}

	/** 保存新传入的 Intent */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the Intent that first started this
		// Activity.
		this.setIntent(intent);
	}

	@Override
	protected void onPause() {
		// Leaving the screen resets keyword to empty and groupId to its resource default, and
		// closes the input, progress layout, filter panel and suggestions.
		searchInput.setText("");
		searchInputLayout.setVisibility(View.GONE);
		loadFailTip.setVisibility(View.GONE);
		stopLoadingAnimation();
		filterPopUpLayout.setVisibility(View.INVISIBLE);
		keyword = "";
		groupId = getString(R.string.gruop_id);
		searchHelper.hidePopup();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public final void hidePopUpWindow() {
		filterPopUpLayout.setVisibility(View.INVISIBLE);
		// Resetting currentFilter to none lets the next tap on any filter button open the panel.
		updateFilterArrows(ShopFilterType.none);
		Log.d("hidePopUpWindow", "hidePopUpWindow");
	}

	public final void refreshShops() {
		clearShopList();
		shopListView.hideHeader();
		pageNo = 1;
		// With coordinates known, the list reloads at once. Otherwise a location request comes
		// first.
		if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
			loadShops();
		} else {
			requestLocation();
		}
	}

	/** 以订单模式 "0" 打开 菜单 */
	public final void openMenuForShop() {
		// Creates a UserOrder if none came in, then sets mode "0" with the selected shop, its info
		// and its promotion.
		Intent intent = new Intent();
		intent.setClass(ShopSearchActivity.this,
				ChooseMenuActivityV2new.class);
		if (userOrder == null) {
			userOrder = new UserOrder();
		}

		// 更新 订单信息
		userOrder.setOrderMode("0");
		userOrder.setShopId(selectedShopId);
		userOrder.setShopInfo(selectedShopInfo);
		userOrder.setShopPromotionInfo(selectedShopPromotion);

		// 页面跳转
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);
		intent.putExtras(bundle);
		// 更新 首次跳转的 外卖属性值
		intent.putExtra("orderSreverFeature", orderFeature);
		// 时刻规则更新
		intent.putParcelableArrayListExtra("timeRuleList", timeRules.getTimeRuleList());

		// timeRules must be set before this call, since its rule list is read above.
		startActivity(intent);

		String fallbackAmount = userOrder.getFallbackAmount();

		// A fallbackAmount of "4" closes this screen after starting the menu. Any other value
		// keeps it on the back stack.
		if (fallbackAmount.equals("4")) {// 指定餐厅

			finish();
		}

	}

	/** 预订·闪吃 以订单模式 "41" 打开菜单 **/
	public final void openSpotOrderMenu() {
		Intent intent = new Intent();
		intent.setClass(ShopSearchActivity.this,
				ChooseMenuActivityV2new.class);
		if (userOrder == null) {
			userOrder = new UserOrder();
		}
		// 更新 订单信息
		userOrder.setOrderMode("41");// 设置订单模式为spot_order
		userOrder.setShopId(selectedShopId);
		userOrder.setShopInfo(selectedShopInfo);
		userOrder.setShopPromotionInfo(selectedShopPromotion);
		// 页面跳转
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);
		intent.putExtras(bundle);
		// Always sends spot_order as the feature, whatever orderFeature came in.
		intent.putExtra("orderSreverFeature", "spot_order");
		// 时刻规则更新
		intent.putParcelableArrayListExtra("timeRuleList", timeRules.getTimeRuleList());

		startActivity(intent);
		String fallbackAmount = userOrder.getFallbackAmount();

		if (fallbackAmount.equals("4")) {// 指定餐厅

			finish();
		}
	}

	/** 以订单模式 "1" 打开菜单 子页面 */
	public final void openReserveMenu() {
		Intent intent = new Intent();
		intent.setClass(ShopSearchActivity.this,
				ChooseMenuActivityV2new.class);

		if (userOrder == null) {
			userOrder = new UserOrder();
		}
		// 更新 订单信息
		userOrder.setOrderMode("1");
		userOrder.setShopId(selectedShopId);
		userOrder.setShopInfo(selectedShopInfo);

		// 页面跳转
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);
		intent.putExtras(bundle);

		intent.putParcelableArrayListExtra("timeRuleList", timeRules.getTimeRuleList());

		// 更新 首次跳转的 外卖属性值
		intent.putExtra("orderSreverFeature", orderFeature);
		startActivity(intent);
	}
}
