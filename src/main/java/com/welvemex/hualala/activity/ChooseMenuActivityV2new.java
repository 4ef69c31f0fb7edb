/*
 * Shows a shop's menu for one order in one of three layouts: a sectioned list ("1"), large images
 * ("2") or a two-column waterfall ("3"). The user can sort, search and jump by category, then pass
 * the chosen foods on to ChooseMenuHaveActivity. onCreate reads the UserOrder and the order
 * feature from the launching Intent and picks viewMode from the shop's order parameters. It then
 * calls loadFoodDetail, which either parses a cached menu and asks the server for sold-out foods,
 * or requests the whole menu; every request goes out with httpCallback as its listener. The fields
 * foodDetail, foodList, foodCategories and userFoodList are shared state: each show*Mode method
 * builds or refreshes its adapter from foodList and userFoodList, and refreshTotals recomputes the
 * price badge and category counts after each change. Results from sub-activities replace userOrder
 * and push its foods back into whichever adapters exist.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.FoodAdapter;
import com.welvemex.hualala.adapter.FoodCategoryAdapter;
import com.welvemex.hualala.adapter.FoodMenuAdapter;
import com.welvemex.hualala.adapter.FoodTypeSearchAdapter;
import com.welvemex.hualala.adapter.WaterfallAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.bean.QrUserFood;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.config.ParamKeys;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.listener.OrderDataListener;
import com.welvemex.hualala.model.FoodDetailParser;
import com.welvemex.hualala.model.OrderTotals;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.order.LoadFailHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.FoodAdsDialog;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.widget.ChooseMenuToolBarView;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.DeviceInfo;
import com.welvemex.hualala.util.FoodListSorter;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.SortOrder;
import com.welvemex.hualala.util.ToastUtils;
import com.welvemex.hualala.waterfall.WaterfallScrollListener;
import com.welvemex.hualala.waterfall.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 菜单(新版)
 */
public class ChooseMenuActivityV2new extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, OrderDataListener, WaterfallScrollListener {
	private String tag = "ChooseMenuActivityV2";
	// 底部
	private RelativeLayout rel_price_bottom;
	private Button btn_sure;// 确认按钮
	private TextView tv_totalprice;// 价格
	/**
	 * refreshTotals fills this badge from totalPrice and hides it when that total is zero or less.
	 */
	private TextView tv_totalamount;// 数量
	/**
	 * List used in mode "1"; this activity is its scroll listener, which drives the floating
	 * category title.
	 */
	public ListView foodListView;
	// 列表布局
	private LinearLayout linfoodlistMenu;
	public FrameLayout menuTopLayout;
	//
	public XListView waterfallListView;
	/**
	 * Inflated once in onCreate and attached as the footer of whichever mode's list is built.
	 */
	private View footView;
	
	// 分类列表
	public RelativeLayout typeListLayout;
	public ListView typeListView;
	public ListView typeRightListView;
	/**
	 * True when the Intent extra "ChooseMenuHaveActivity" is set. foodList is then reloaded from
	 * the Intent's "foodList" extra in onCreate, in each show*Mode, in applySortOrder and in
	 * showMenuUpdatingTip, instead of being rebuilt from foodDetail.
	 */
	public boolean fromChooseHave;

	// ----------
	public TitleBarView titleBar;
	public RelativeLayout loadFailLayout;
	public LoadFailHolder loader;
	

	public FoodAdsDialog foodPopup;
	
	/**
	 * Starts as normal in onCreate and is passed to FoodListSorter.sortFoods whenever foodList is
	 * regrouped.
	 */
	SortOrder sortType;
	/**
	 * Static pointer to the most recently created instance. onDestroy clears it only while it
	 * still points at the instance being destroyed, so an older instance dying after a newer one
	 * was created leaves the newer pointer in place.
	 */
	public static ChooseMenuActivityV2new instance = null;

	/**
	 * Set only by refreshTotals from OrderTotals.computeOrderTotal; it drives the badge thresholds
	 * there.
	 */
	float totalPrice = 0;

	// 数据列表参数
	UserOrder userOrder;
	// 点菜后的列表
	ArrayList<UserFood> userFoodList;
	// 二维码点菜列表
	ArrayList<QrUserFood> qrUserFoodList;
	/**
	 * Regrouped together with foodList by FoodListSorter. Waterfall mode reads category start
	 * positions from it, while list and big-image modes read them from foodDetail.
	 */
	ArrayList<FoodCategory> foodCategories;
	// 菜单细节
	FoodDetail foodDetail;
	// 列表使用的
	ArrayList<Food> foodList;
	
	// 服务端特征
	String orderFeature = "";
	/**
	 * Every mode switch compares this with equals, so a value other than "1", "2" or "3" shows no
	 * mode.
	 */
	public String viewMode = "1";// "1":列表，"2"：大图，"3"：瀑布流
	public int unusedIndex = 0;
	// 分类列表
	private FoodCategoryAdapter foodTypeAdapter;// 分类列表
	// 搜索用的菜品索引
	List<String> searchIndexList;
	// 瀑布流
	WaterfallAdapter waterfallAdapter;
	// 大图
	FoodMenuAdapter bigImageAdapter;
	public ListView bigImageListView;
	TextView bigImageFoodTypeText;
	// 列表
	FoodAdapter foodAdapter;
	private TextView foodTypeText;// 列表页面即将显示在屏幕顶部的文字显示

	private Intent launchIntent;

	// 搜索和删除
	public FrameLayout searchResultLayout;
	public GridView searchResultGrid;
	public RelativeLayout searchDeleteLayout;
	public RelativeLayout searchDeleteFrame;
	public ImageView searchDeleteImage;
	public ImageView searchIconImage;
	public TextView searchResultText;
	public EditText searchInput;
	public FrameLayout searchEmptyLayout;
	// 排序
	PopupWindow sortPopup;
	private RelativeLayout sortDefaultLayout;
	private RelativeLayout sortUpLayout;
	private RelativeLayout sortDownLayout;
	private ImageView defaultCheckImage;
	private ImageView upCheckImage;
	private ImageView downCheckImage;

	public Button searchSureButton;
	public RelativeLayout chooseMenuTypeLayout;

	public ChooseMenuToolBarView toolBarView;

	private RelativeLayout foodTypeLayout;

	boolean launchingSubActivity;
	/**
	 * scrollToCategory clears this in waterfall mode before scrolling.
	 */
	boolean scrollSortPending;

	/**
	 * onScroll ignores events until a touch or fling sets this, so setSelection calls made before
	 * the user first drags do not move the category title. The shown code never sets it back to
	 * false.
	 */
	boolean scrollEnabled = false;
	/**
	 * First visible position from the last handled onScroll; comparing against it gives the scroll
	 * direction.
	 */
	int lastFirstVisibleItem = 0;

	// 列表滑动
	// 上一个在屏幕顶部的Food的分类
	int lastCategoryIndex = -1;
	// 当前在屏幕顶部的Food的分类
	public int currentCategoryIndex = 0;

	/**
	 * Works out the direction from the first visible position. Example: going from 4 to 6 calls
	 * updateCategoryTitle(6, true), which looks for a food flagged isShowType 1; going from 6 to 3
	 * calls it with false, which looks for flag 2.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.i("lxl", "onScroll-----firstVisibleItem" + firstVisibleItem);
		if (scrollEnabled) {
			if (firstVisibleItem > lastFirstVisibleItem) {
				updateCategoryTitle(firstVisibleItem, true);
			} else {
				// An unchanged position returns here without touching lastFirstVisibleItem.
				if (firstVisibleItem >= lastFirstVisibleItem) {
					return;
				}
				updateCategoryTitle(firstVisibleItem, false);
			}
			lastFirstVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * A touch scroll or a fling shows the floating title (and the big-image title outside list
	 * mode) and turns on onScroll handling. When the list goes idle in list mode with row 0 at the
	 * top, the first category is selected and the list title is hidden.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			foodTypeText.setVisibility(View.VISIBLE);
			if (!viewMode.equals("1")) {
				bigImageFoodTypeText.setVisibility(View.VISIBLE);
			}
			scrollEnabled = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			foodTypeText.setVisibility(View.VISIBLE);
			if (!viewMode.equals("1")) {
				bigImageFoodTypeText.setVisibility(View.VISIBLE);
			}
			scrollEnabled = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (viewMode.equals("1") && foodListView.getFirstVisiblePosition() == 0) {
				selectCategory(0);
				foodTypeText.setVisibility(View.GONE);
			}
			break;
		}

	}

	/**
	 * Listener handed to every ShopTasks request made here: the menu, the sold-out check and the
	 * food ads.
	 */
	ResultListener httpCallback = new ChooseMenuNewResultListener(this);

	/**
	 * Registered on searchInput in onCreate; searchFoods reads the same input.
	 */
	TextWatcher searchTextWatcher = new SearchTextWatcher(this);

	/**
	 * scheduleScroll posts message 50 to this handler.
	 */
	public Handler handler = new ChooseMenuHandler(this);

	/**
	 * Order matters here. Views are bound and userOrder is read first; viewMode is chosen from the
	 * order feature; only then does loadFoodDetail start the menu load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choosememu_v2);
		instance = this;
		launchIntent = getIntent();
		sortType = SortOrder.normal;
		fromChooseHave = launchIntent.getBooleanExtra("ChooseMenuHaveActivity", false);
		Log.i("lxl----------------", "comefromChooseMenuHaveActivity" + fromChooseHave);
		if (fromChooseHave) {
			foodList = new ArrayList<Food>();
			foodList = launchIntent.getParcelableArrayListExtra("foodList");
		}

		// The launcher must supply this extra, because userOrder.getShopInfo() is read a few lines
		// below.
		userOrder = launchIntent.getParcelableExtra("UserOrder");

		foodTypeText = (TextView) findViewById(R.id.tv_foodlist_foodtype);
		Drawable drawable = foodTypeText.getBackground();
		// Alpha 200 of 255 makes the floating title backgrounds partly see-through; both layouts
		// must give these views a background.
		drawable.setAlpha(200);
		bigImageFoodTypeText = (TextView) findViewById(R.id.tv_foodbigimage_foodtype);
		Drawable drawable2 = bigImageFoodTypeText.getBackground();
		drawable2.setAlpha(200);
		// 大图
		bigImageListView = (ListView) findViewById(R.id.lv_bigimage);
		// 瀑布流显示分类
		foodTypeLayout = (RelativeLayout) findViewById(R.id.linfoodwaterfall);
		foodTypeLayout.setOnClickListener(this);
		// 列表
		linfoodlistMenu = (LinearLayout) findViewById(R.id.linfoodlistMenu);
		// 左侧分类列表
		typeListLayout = (RelativeLayout) findViewById(R.id.LayoutType);
		typeListView = (ListView) findViewById(R.id.ListType);
		// 右侧分类列表
		typeRightListView = (ListView) findViewById(R.id.lv_foodtype_right);
		// 搜索框 确认
		searchSureButton = (Button) findViewById(R.id.sure_search);
		// 搜索布局
		chooseMenuTypeLayout = (RelativeLayout) findViewById(R.id.ChooseMenuType);
		chooseMenuTypeLayout.setOnClickListener(this);

		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		initTitleBarBothButtons();
		loadFailLayout = (RelativeLayout) findViewById(R.id.LinearLayoutLoadFail);
		loader = new LoadFailHolder(this);
		
		menuTopLayout = (FrameLayout) findViewById(R.id.FoodMenuTop);
		// 列表
		foodListView = (ListView) findViewById(R.id.lv_Food);
		// Waterfall
		waterfallListView = (XListView) findViewById(R.id.waterfall_scroll);

		
		toolBarView = (ChooseMenuToolBarView) findViewById(R.id.ChooseMenuToolBar);
		searchDeleteFrame = (RelativeLayout) findViewById(R.id.FrameLayoutSearchDelect);
		searchDeleteLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutSearchDelect);
		searchDeleteImage = (ImageView) findViewById(R.id.BtnSearchDelect);
		searchIconImage = (ImageView) findViewById(R.id.BtnSearchIco);
		searchInput = (EditText) findViewById(R.id.InputText);
		searchResultLayout = (FrameLayout) findViewById(R.id.LayoutTypeSearch);
		searchResultGrid = (GridView) findViewById(R.id.ListTypeSearch);
		searchEmptyLayout = (FrameLayout) findViewById(R.id.LayoutTypeSearch2);
		searchResultText = (TextView) findViewById(R.id.TextListTypeSearch);

		// 底部价格
		rel_price_bottom = (RelativeLayout) findViewById(R.id.rel_price_bottom);
		rel_price_bottom.setOnClickListener(this);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		tv_totalamount = (TextView) findViewById(R.id.tv_totalamount);

		// 确定 按钮
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		// 更换店铺
		if (userOrder.getShopInfo().getShopName() != null) {
			setChangeShopText((userOrder.getShopInfo().getShopName()));
		} else {
			setChangeShopText((userOrder.getShopName()));
		}
		toolBarView.getSortButton().setOnClickListener(this);
		toolBarView.getListButton().setOnClickListener(this);
		toolBarView.getPictureButton().setOnClickListener(this);
		toolBarView.getChangeShopButton().setOnClickListener(this);
		toolBarView.getSearchButton().setOnClickListener(this);
		toolBarView.getFoodTypeButton().setOnClickListener(this);
		// Only one of the picture and list toggle buttons is visible at a time, chosen by the
		// "noPicture" setting; both buttons flip that same setting in onClick.
		if (AppSettings.getBooleanSetting("noPicture")) {
			toolBarView.getPictureButton().setVisibility(View.GONE);
			toolBarView.getListButton().setVisibility(View.VISIBLE);
		} else {
			toolBarView.getPictureButton().setVisibility(View.VISIBLE);
			toolBarView.getListButton().setVisibility(View.GONE);
		}
		// Listeners
		foodListView.setOnScrollListener(this);
		footView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.foot_view, null);
		footView.setEnabled(false);

		foodListView.setSelection(0);
		foodListView.setVisibility(View.VISIBLE);
		// onActivityResult passes returned foods to foodAdapter only while this global flag is
		// set.
		ServerConfig.chooseMenuActive = true;
		footView.setBackgroundResource(R.drawable.view_bg);

		// 搜索

		// 删除控制
		searchInput.addTextChangedListener(searchTextWatcher);
		searchDeleteLayout.setOnClickListener(this);
		searchSureButton.setOnClickListener(this);

		searchInput.addTextChangedListener(searchTextWatcher);
		searchDeleteLayout.setOnClickListener(this);
		searchSureButton.setOnClickListener(this);

		// QR-code foods are taken only for order mode "1".
		if ("1".equals(userOrder.getOrderMode())) {
			qrUserFoodList = userOrder.getQrFoods();
		}

		// When the order has no foods, a new empty list is created and stored on userOrder, so
		// userFoodList is non-null before refreshTotals runs.
		if (userOrder != null) {
			if (userOrder.getFoods() != null) {
				userFoodList = userOrder.getFoods();
			} else {
				userFoodList = new ArrayList<UserFood>();
				userOrder.setFoods(userFoodList);
			}

			refreshTotals();
		}

		// The extra key is spelled "orderSreverFeature"; a missing key keeps the empty default.
		orderFeature = launchIntent.getExtras().getString("orderSreverFeature", orderFeature);
		Log.i("lxl", "业务类型" + orderFeature);
		// Each known feature string selects its own UI template, for example "spot_order" uses
		// getSpotOrderUITemp. Any other feature, or a null template, falls back to list mode "1".
		if (orderFeature.equals("commonreserve_order,justeat_order")) {
			viewMode = userOrder.getShopInfo().getOrderParams().getCommonreserveUITemp();
		} else if (orderFeature.equals("takeout_order,takeaway_order")) {
			viewMode = userOrder.getShopInfo().getOrderParams().getTakeawayUITemp();
		} else if (orderFeature.equals("spot_order")) {
			viewMode = userOrder.getShopInfo().getOrderParams().getSpotOrderUITemp();
		} else {
			viewMode = "1";
		}
		if (viewMode == null) {
			viewMode = "1";
		}

		loadFoodDetail();

	}
	

	/**
	 * Does nothing without an ad image. With one, it opens a FoodAdsDialog showing the image and
	 * food in a loading state, then sends request 3 through ShopTasks.searchShop with the shop's
	 * group ID, ads type "1", the food's ads ID and client identification values.
	 */
	public final void showFoodAds(Food food, Bitmap adImage) {
		if (adImage != null) {
			foodPopup = new FoodAdsDialog(this);
			foodPopup.show();
			foodPopup.showAdImage(adImage);
			foodPopup.bindFood(food);
			foodPopup.setLoading(true);
			new ShopTasks(ChooseMenuActivityV2new.this);
			RequestParams params3 = new RequestParams(3);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("groupID", userOrder.getShopInfo().getGroupId()));
			list.add(new BasicNameValuePair("adsType", "1"));
			list.add(new BasicNameValuePair("adsID", String.valueOf(food.getAdsID())));

			// The OAuth token is sent only when one is stored.
			if (AppSettings.getOauthAccessToken() != null) {
				list.add(new BasicNameValuePair(ParamKeys.oauthAccessToken, AppSettings.getOauthAccessToken()));
			}
			list.add(new BasicNameValuePair(ParamKeys.oauthConsumerKey, ParamKeys.md5Key));
			list.add(new BasicNameValuePair(ParamKeys.deviceId, DeviceInfo.getDeviceId()));
			// In the test environment the version value gets a "text" prefix.
			if (ServerConfig.isTestEnvironment()) {
				list.add(new BasicNameValuePair(ParamKeys.appVersion, "text" + HualalaApp.getInstance().getResources().getString(R.string.apk_version)));
			} else {
				list.add(new BasicNameValuePair(ParamKeys.appVersion, HualalaApp.getInstance().getResources().getString(R.string.apk_version)));
			}
			list.add(new BasicNameValuePair(ParamKeys.clientType, ParamKeys.clientTypeValue));
			list.add(new BasicNameValuePair(ParamKeys.appType, HualalaApp.getInstance().getResources().getString(R.string.gruop_id)));
			ShopTasks.searchShop(params3, ChooseMenuActivityV2new.this.httpCallback, list);
		}
	}

	/**
	 * Mode "2". The first call, or the first after the adapter is set to null, builds the adapter,
	 * footer and scroll listener. Later calls reuse the adapter with the current foodList and
	 * userFoodList, then totals are refreshed.
	 */
	public final void showBigImageMode() {
		toolBarView.getFoodTypeButton().setVisibility(View.VISIBLE);
		bigImageListView.setVisibility(View.VISIBLE);
		linfoodlistMenu.setVisibility(View.GONE);
		waterfallListView.setVisibility(View.GONE);
		foodTypeLayout.setVisibility(View.GONE);

		if (bigImageAdapter == null) {
			if (fromChooseHave) {
				foodList = getIntent().getParcelableArrayListExtra("foodList");
			}

			bigImageAdapter = new FoodMenuAdapter(this, foodList);
			bigImageAdapter.setUserFoods(userFoodList);
			// The footer count check stops a rebuilt adapter from adding the shared footer a
			// second time.
			if (bigImageListView.getFooterViewsCount() == 0) {
				bigImageListView.addFooterView(footView);
			}
			bigImageListView.setAdapter(bigImageAdapter);
			bigImageListView.setItemsCanFocus(true);
			bigImageListView.setOnScrollListener(this);
			
			// The first food's type names the header when foodList is not empty.
			if (foodList != null && !foodList.isEmpty()) {
				bigImageFoodTypeText.setText(foodList.get(0).getFoodTypeName());
			}
			bigImageFoodTypeText.setVisibility(View.VISIBLE);
			
		} else {
			bigImageAdapter.setFoods(foodList);
			bigImageAdapter.setUserFoods(userFoodList);
			bigImageAdapter.notifyDataSetChanged();
		}

		refreshTotals();
	}

	/**
	 * Recomputes totals, then redraws only the current mode's adapter. That adapter must already
	 * exist for the active viewMode.
	 */
	@Override
	public final void onOrderDataChanged() {
		refreshTotals();
		if (viewMode.equals("1")) {
			foodAdapter.notifyDataSetChanged();
		} else if (viewMode.equals("2")) {
			bigImageAdapter.notifyDataSetChanged();
		} else if (viewMode.equals("3")) {
			waterfallAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mode "1". Hides the other layouts, jumps back to row 0 and builds or refreshes foodAdapter
	 * the same way showBigImageMode does; the floating title starts at the first food's type name.
	 */
	public final void showFoodListMode() {
		toolBarView.getFoodTypeButton().setVisibility(View.GONE);
		foodListView.setSelection(0);
		foodListView.setVisibility(View.VISIBLE);
		linfoodlistMenu.setVisibility(View.VISIBLE);
		foodTypeLayout.setVisibility(View.GONE);
		waterfallListView.setVisibility(View.GONE);
		bigImageListView.setVisibility(View.GONE);
		bigImageFoodTypeText.setVisibility(View.GONE);
		
		if (foodAdapter == null) {

			if (fromChooseHave) {
				foodList = getIntent().getParcelableArrayListExtra("foodList");
			}

			foodAdapter = new FoodAdapter(this, foodList);
			foodAdapter.setUserFoods(userFoodList);
			if (foodListView.getFooterViewsCount() == 0) {
				foodListView.addFooterView(footView);
			}
			foodListView.setAdapter(foodAdapter);
			foodListView.setItemsCanFocus(true);

			if (foodList != null && !foodList.isEmpty()) {
				foodTypeText.setText(foodList.get(0).getFoodTypeName());
			}

		} else {
			foodAdapter.setFoods(foodList);
			foodAdapter.setUserFoods(userFoodList);
			foodAdapter.notifyDataSetChanged();
		}

		refreshTotals();
	}
	
	public final void showWaterfallMode() {
		toolBarView.getFoodTypeButton().setVisibility(View.VISIBLE);
		linfoodlistMenu.setVisibility(View.GONE);
		waterfallListView.setVisibility(View.VISIBLE);
		foodTypeLayout.setVisibility(View.GONE);
		bigImageListView.setVisibility(View.GONE);

		// Two columns share the screen less 12 px of gaps; for example, 720 px gives (720 - 12) /
		// 2 = 354 px per image.
		int widthScreen = MiscUtils.getScreenWidth(this);
		int widthImg = (widthScreen - 12) / 2;
		// Mode "3": built on first use or after a reset to null, otherwise refreshed with the
		// current lists.
		if (waterfallAdapter == null) {
			if (fromChooseHave) {
				foodList = getIntent().getParcelableArrayListExtra("foodList");
			}

			waterfallAdapter = new WaterfallAdapter(this, widthImg, foodList, waterfallListView);
			waterfallAdapter.setUserFoods(userFoodList);
			
			if (foodList != null && !foodList.isEmpty()) {
				bigImageFoodTypeText.setText(foodList.get(0).getFoodTypeName());
				bigImageFoodTypeText.setVisibility(View.VISIBLE);
			}
			
			waterfallListView.addFooter(footView);

			waterfallListView.setScrollListener(new WaterfallCategoryScrollListener(this));
			waterfallListView.setAdapter(waterfallAdapter);// 设置数据
			waterfallListView.initPullDown();// 控制下拉
			waterfallListView.initPullUp();// 控制上拉
			waterfallListView.setWaterfallListener(this);

		} else {
			waterfallAdapter.setFoods(foodList);
			waterfallAdapter.setUserFoods(userFoodList);
			waterfallAdapter.notifyDataSetChanged();
			
			
		}
	}

	/**
	 * Records the sort, closes the popup and regroups foodList and foodCategories from foodDetail
	 * unless the list came from the Intent. It then re-shows the current mode so its adapter takes
	 * the new list, and ticks the matching popup row. The "up" row maps to descend and the "down"
	 * row to acsend. Reached only from popup rows, so sortPopup and the check images already
	 * exist; foodDetail must be loaded.
	 */
	private void applySortOrder(SortOrder type) {
		sortType = type;
		sortPopup.dismiss();

		if (!fromChooseHave) {

			// 数据重新分组
			foodList = new ArrayList<Food>();
			foodCategories = new ArrayList<FoodCategory>();
			FoodListSorter.sortFoods(foodDetail, foodList, foodCategories, sortType);
			
		} else {
			foodList = getIntent().getParcelableArrayListExtra("foodList");
		}

		if (viewMode.equals("1")) {
			showFoodListMode();
		} else if (viewMode.equals("2")) {
			showBigImageMode();
		} else if (viewMode.equals("3")) {
			showWaterfallMode();
		}
		defaultCheckImage.setVisibility(type == SortOrder.normal ? View.VISIBLE : View.GONE);
		upCheckImage.setVisibility(type == SortOrder.descend ? View.VISIBLE : View.GONE);
		downCheckImage.setVisibility(type == SortOrder.acsend ? View.VISIBLE : View.GONE);
	}

	/**
	 * One handler for every clickable view here, chosen by view id. Sort rows, search, layout
	 * toggles and checkout all route through it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// 返回
		case R.id.RelativeLayoutBack:
			exitActivity();
			break;
		// The next button, the price bar and the confirm button share one path: validateOrder
		// shows its own toast on failure, and success opens ChooseMenuHaveActivity.
		case R.id.RelativeLayoutNext:

			if (validateOrder()) {
				openChooseMenuHave();
				launchingSubActivity = true;
			}
			break;

		case R.id.linfoodwaterfall:
			foodTypeLayout.setVisibility(View.GONE);
			break;
		case R.id.ChooseMenuType:
			chooseMenuTypeLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.GONE);
			searchEmptyLayout.setVisibility(View.GONE);
			break;
		// Clears the input and closes the whole search panel, while the delete button below keeps
		// the panel open.
		case R.id.sure_search:
			// 删除叉掉清空
			searchInput.setText(null);
			searchResultLayout.setVisibility(View.GONE);
			searchDeleteLayout.setVisibility(View.GONE);
			searchEmptyLayout.setVisibility(View.GONE);
			// 搜索布局
			chooseMenuTypeLayout.setVisibility(View.GONE);
			break;
		// 清除
		case R.id.RelativeLayoutSearchDelect:

			searchInput.setText(null);
			searchResultLayout.setVisibility(View.GONE);
			searchDeleteLayout.setVisibility(View.GONE);
			searchEmptyLayout.setVisibility(View.GONE);
			break;
		case R.id.rel_price_bottom:

			if (validateOrder()) {
				openChooseMenuHave();
				launchingSubActivity = true;
			}
			break;
		case R.id.btn_sure:
			if (validateOrder()) {
				openChooseMenuHave();
				launchingSubActivity = true;
			}
			break;
		// changeshop
		case R.id.btn_changeshop:
			finish();
			break;
		// 搜索
		case R.id.btn_search:

			if (chooseMenuTypeLayout.getVisibility() == View.GONE) {
				chooseMenuTypeLayout.setVisibility(View.VISIBLE);

			} else {
				chooseMenuTypeLayout.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.GONE);
				searchEmptyLayout.setVisibility(View.GONE);
			}

			break;
		// 大图
		case R.id.btn_picture:
			toolBarView.getPictureButton().setVisibility(View.GONE);
			toolBarView.getListButton().setVisibility(View.VISIBLE);
			if (AppSettings.getBooleanSetting("noPicture")) {
				AppSettings.setBooleanSetting("noPicture", false);
			} else {
				AppSettings.setBooleanSetting("noPicture", true);
			}
			if (viewMode.equals("1")) {
				foodAdapter = null;
				showFoodListMode(); // 刷新显示图片
			} else if (viewMode.equals("2")) {
				bigImageAdapter = null;
				showBigImageMode();
			} else if (viewMode.equals("3")) {
				waterfallAdapter = null;
				showWaterfallMode();
			}
			break;
		// 列表
		case R.id.btn_list:
			toolBarView.getPictureButton().setVisibility(View.VISIBLE);
			toolBarView.getListButton().setVisibility(View.GONE);
			if (AppSettings.getBooleanSetting("noPicture")) {
				AppSettings.setBooleanSetting("noPicture", false);
			} else {
				AppSettings.setBooleanSetting("noPicture", true);
			}
			if (viewMode.equals("1")) {
				foodAdapter = null;
				showFoodListMode(); // 刷新显示图片
			} else if (viewMode.equals("2")) {
				bigImageAdapter = null;
				showBigImageMode();
			} else if (viewMode.equals("3")) {
				waterfallAdapter = null;
				showWaterfallMode();
			}
			break;
		// 菜品分类
		case R.id.btn_foodtype:
			if (foodTypeLayout.getVisibility() == View.GONE) {
				foodTypeLayout.setVisibility(View.VISIBLE);
			} else {
				foodTypeLayout.setVisibility(View.GONE);
			}
			break;
		// 排序
		case R.id.btn_sort:
			View sortToolBarView = toolBarView.getSortButton();
			if (sortPopup == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View v2 = inflater.inflate(R.layout.sort_pop_item, null);
				sortPopup = new PopupWindow(v2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
				sortDefaultLayout = (RelativeLayout) v2.findViewById(R.id.rl_sort_default);
				sortDefaultLayout.setOnClickListener(this);
				sortUpLayout = (RelativeLayout) v2.findViewById(R.id.rl_sort_up);
				sortUpLayout.setOnClickListener(this);
				sortDownLayout = (RelativeLayout) v2.findViewById(R.id.rl_sort_down);
				sortDownLayout.setOnClickListener(this);
				defaultCheckImage = (ImageView) v2.findViewById(R.id.iv_default_true);
				upCheckImage = (ImageView) v2.findViewById(R.id.iv_top_true);
				downCheckImage = (ImageView) v2.findViewById(R.id.iv_down_true);
			}
			sortPopup.setFocusable(true);
			sortPopup.setOutsideTouchable(true);
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			sortPopup.showAtLocation(sortToolBarView, Gravity.NO_GRAVITY, 0, sortToolBarView.getBottom() * 3 / 2);
			sortPopup.update();
			break;
		case R.id.rl_sort_default:
			applySortOrder(SortOrder.normal);
			toolBarView.getSortButton().setText("  综合排序");
			break;
		case R.id.rl_sort_up:
			applySortOrder(SortOrder.descend);
			toolBarView.getSortButton().setText("价格高到低");
			break;
		case R.id.rl_sort_down:
			applySortOrder(SortOrder.acsend);
			toolBarView.getSortButton().setText("价格低到高");
			break;
		}
	}

	/**
	 * Passes the order, the current foodList and the order feature. Request code 1 makes
	 * onActivityResult apply the order that comes back.
	 */
	private void openChooseMenuHave() {
		Intent openActivity = new Intent();
		openActivity.setClass(this, ChooseMenuHaveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);
		openActivity.putExtras(bundle);
		openActivity.putParcelableArrayListExtra("foodList", foodList);
		openActivity.putExtra("orderSreverFeature", orderFeature);
		startActivityForResult(openActivity, 1);

	}

	/**
	 * Names under 8 characters use text size 20, longer ones 12; a 5-character name gets 20. text
	 * must be non-null.
	 */
	private void setChangeShopText(String text) {
		if (text.length() < 8) {
			toolBarView.getChangeShopButton().setTextSize(20);
		} else {
			toolBarView.getChangeShopButton().setTextSize(12);
		}

		toolBarView.getChangeShopButton().setText(text);
	}

	private void exitActivity() {
		launchingSubActivity = false;
		finish();
	}

	/**
	 * Needs userOrder and userFoodList set. The badge uses the computed totalPrice, while the
	 * price label shows the order's own total string, or "¥ 0" when that is null. Category counts
	 * are updated only once categories exist.
	 */
	private void refreshTotals() {

		int totalNumber = userFoodList.size();
		totalPrice = OrderTotals.computeOrderTotal(userOrder, userFoodList);

		String sTotalPrice = String.valueOf(totalPrice);
		// The badge shows the computed total below 100, with a trailing ".0" stripped (12.0 becomes "12"). It
		// shows "N" at 100 or more and is hidden at 0 or below.
		if (totalPrice > 0 && totalPrice < 100) {
			tv_totalamount.setText(sTotalPrice.replaceAll("\\.0$", ""));
			tv_totalamount.setVisibility(View.VISIBLE);
		} else if (totalPrice > 0 && totalPrice >= 100) {
			tv_totalamount.setText("N");
			tv_totalamount.setVisibility(View.VISIBLE);
		} else {
			tv_totalamount.setText("0");
			tv_totalamount.setVisibility(View.INVISIBLE);
		}

		if (userOrder.getOrderTotal() != null) {
			tv_totalprice.setText("¥ " + CommonUtils.formatPrice(userOrder.getOrderTotal()));
		} else {
			tv_totalprice.setText("¥ 0");
		}

		// 分类
		if (foodCategories != null) {
			// The returned list replaces foodCategories.
			foodCategories = OrderTotals.updateCategoryCounts(userFoodList, foodCategories);
		}

		if (foodTypeAdapter != null) {
			foodTypeAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * True only when the feature equals the whole combined string exactly.
	 */
	final boolean isCommonReserve() {
		return !TextUtils.isEmpty(orderFeature) && "commonreserve_order,justeat_order".equals(orderFeature);
	}

	/**
	 * Uses the cache only when the stored menu version for this shop and the current one are both
	 * non-null and equal. Without shop info the stored version is compared with itself, so any
	 * stored version enables the cache. Each feature has its own cache key; features without one
	 * go straight to a server request.
	 */
	private void loadFoodDetail() {
		boolean fromCache = false;// 是否请求缓存

		String oldFoodVer = AppSettings.getShopFoodVer(userOrder.getShopId());

		String newFoodVer = userOrder.getShopInfo() == null ? AppSettings.getShopFoodVer(userOrder.getShopId()) : userOrder.getShopInfo().getMenuVersionNo();

		DataSet result = null;
		// 请求缓存
		fromCache = oldFoodVer == null || newFoodVer == null || !oldFoodVer.equals(newFoodVer) ? false : true;

		if (fromCache) {
			new FoodDetailParser();
			if (isCommonReserve()) {
				result = CacheHelper.loadResult("FOOD_INFO" + userOrder.getShopId());
				foodDetail = FoodDetailParser.parseFoodDetail(result);

				// Removes foods flagged getIsNeedConfirmFoodNumber() == 1, scanning only
				// categories where findNeedConfirmFood finds one. j-- after remove rechecks the
				// element that shifted into slot j. Example: [A*, B*, C] drops A, then B at index
				// 0 again, and keeps C.
				for (int i = 0; i < foodDetail.getCategories().size(); i++) {
					Food tmpFood = FoodDetailParser.findNeedConfirmFood(foodDetail.getCategories().get(i));
					if (tmpFood != null) {
						for (int j = 0; j < foodDetail.getCategories().get(i).getFoods().size(); j++) {

							if (foodDetail.getCategories().get(i).getFoods().get(j).getIsNeedConfirmFoodNumber() == 1) {
								Log.i("lxl", foodDetail.getCategories().get(i).getFoods().get(j).getFoodName());
								foodDetail.getCategories().get(i).getFoods().remove(j);
								j--;
							}
						}
					}
				}
			} else if (orderFeature.equals("spot_order")) {
				result = CacheHelper.loadResult("spot_order" + userOrder.getShopId() + userOrder.getTableName());
				foodDetail = FoodDetailParser.parseFoodDetail(result);

			} else if (orderFeature.equals("FOOD_INFO_TAKEORDER")) {
				result = CacheHelper.loadResult("FOOD_INFO_TAKEORDER" + userOrder.getShopId());

				foodDetail = FoodDetailParser.parseFoodDetail(result);

				// Same filter as the reserve branch, applied to the take-order cache.
				for (int i = 0; i < foodDetail.getCategories().size(); i++) {
					Food tmpFood = FoodDetailParser.findNeedConfirmFood(foodDetail.getCategories().get(i));
					if (tmpFood != null) {
						for (int j = 0; j < foodDetail.getCategories().get(i).getFoods().size(); j++) {

							if (foodDetail.getCategories().get(i).getFoods().get(j).getIsNeedConfirmFoodNumber() == 1) {
								Log.i("lxl", foodDetail.getCategories().get(i).getFoods().get(j).getFoodName());
								foodDetail.getCategories().get(i).getFoods().remove(j);
								j--;
							}
						}
					}
				}

			} else
				fromCache = false;
		}
		// A cached result leads to a sold-out check, skipped for order modes "0" and "4"; no
		// result leads to a full menu request.
		if (result != null) {
			// 加载本地菜单成功
			if ("0".equals(userOrder.getOrderMode()) || "4".equals(userOrder.getOrderMode())) {
				// 这两种订单不请求沽清菜单
			} else {
				requestCheckSoldOut();// 请求沽清菜单
			}
		} else {
			requestFoodList();
		}

	}

	/**
	 * Shows the loading dialog unless one already exists, then sends request 1. orderType is 0 for
	 * "spot_order" and 1 for other features, and is omitted for common reserve. The shop ID, table
	 * name and page 1 of size 20 go with it.
	 */
	private void requestFoodList() {
		if (loadingView == null) {
			loadingView = new LoadingDialog(this);
			loadingView.show();
		}
		new ShopTasks(this);
		RequestParams params = new RequestParams(1);

		if (!isCommonReserve()) {
			if ("spot_order".equals(orderFeature)) {
				params.put("record.orderType", 0);
			} else {
				params.put("record.orderType", 1);
			}
		}
		params.put("property.shopID", userOrder.getShopId());
		params.put("property.tableName", userOrder.getTableName());
		params.put("pageNo", Integer.valueOf(1));
		params.put("pageSize", Integer.valueOf(20));

		ShopTasks.queryShopFood(params, httpCallback);
	}

	/**
	 * Request 2, the sold-out check for this shop; foodDetail is passed along with the request.
	 */
	public final void requestCheckSoldOut() {
		if (loadingView == null) {
			loadingView = new LoadingDialog(this);
			loadingView.show();
		}
		new ShopTasks(this);
		RequestParams params2 = new RequestParams(2);
		params2.put("record.shopID", userOrder.getShopId());
		params2.put("pageNo", Integer.valueOf(1));
		params2.put("pageSize", Integer.valueOf(20));
		ShopTasks.checkSoldOutFood(params2, httpCallback, foodDetail);
	}

	/*
	 * 两个开关只有一个为"true"时，检查总价是否达到对应的最低消费
	 */
	private static boolean checkMinConsume(boolean validated, String totalPrice, String delivery, String isTrue1, String deliveryfee, String deliveryfee1) {

		// Exactly one support flag must be "true" and the other "false"; that side's minimum is
		// then parsed with Double.parseDouble. Example: delivery "true", isTrue1 "false",
		// deliveryfee "30", total "25" gives 25 < 30, a toast and false. Both flags "true", a
		// minimum of 0 or an empty total return validated unchanged.
		double minConsume = 0;
		if ("true".equals(delivery) && "false".equals(isTrue1)) {
			minConsume = Double.parseDouble(deliveryfee);
		} else if ("true".equals(isTrue1) && "false".equals(delivery)) {
			Log.i("lxl", "------------------" + deliveryfee1);
			minConsume = Double.parseDouble(deliveryfee1);
		}
		if (("true".equals(delivery) && "false".equals(isTrue1) || "true".equals(isTrue1) && "false".equals(delivery)) && minConsume > 0) {
			if (!TextUtils.isEmpty(totalPrice) && NumberUtils.parseNumber(totalPrice) < minConsume) {

				ToastUtils.show("没达到最低消费" + CommonUtils.formatPrice(String.valueOf(minConsume)) + "元哦，再加几个菜吧～～");

				validated = false;
			}
		}
		return validated;
	}

	/**
	 * Totals are strings, so "0", "0.0" and "" all count as zero. Each failing branch shows its
	 * own toast; callers only act on the result.
	 */
	private boolean validateOrder() {
		boolean validated = true;
		String totalPrice = userOrder.getOrderTotal();
		// Foods chosen with a zero or empty total shows tip1 and jumps to the top. A null or zero
		// total shows tip2. Otherwise, only order modes "0" (reserve) and "1" (takeout) get a minimum-consume check.
		if ((userFoodList.size() > 0 && (totalPrice != null) && (totalPrice.equals("0") || totalPrice.equals("0.0") || totalPrice.equals("")))) {
			ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip1));
			foodListView.setSelection(0);
			validated = false;
		} else if (!((totalPrice) != null && (totalPrice != null) && !(totalPrice.equals("0") || totalPrice.equals("0.0") || totalPrice.equals("")))) {
			ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip2));
			validated = false;
		} else {
			if ("0".equals(userOrder.getOrderMode())) {
				// Mode "0" checks the common-reserve and just-eat limits; mode "1" checks the
				// takeout and takeaway limits.
				validated = checkMinConsume(validated, totalPrice, userOrder.getShopInfo().getOrderParams().getSupportCommonReserveOrder(), userOrder.getShopInfo().getOrderParams().getSupportJusteat(), userOrder.getShopInfo().getOrderParams().getCommonreserveMinAmount(), userOrder.getShopInfo().getOrderParams().getJusteatMinAmount());
			} else if ("1".equals(userOrder.getOrderMode())) {
				validated = checkMinConsume(validated, totalPrice, userOrder.getShopInfo().getOrderParams().getSupportTakeout(), userOrder.getShopInfo().getOrderParams().getSupportTakeaway(), userOrder.getShopInfo().getOrderParams().getTakeoutMinAmount(), userOrder.getShopInfo().getOrderParams().getTakeawayMinAmount());
			}
		}

		return validated;
	}

	/*
	 * 更新分类列表显示
	 */
	void updateCategoryTitle(int firstVisibleItem, boolean dir) {
		// Looks at the food now at the top of foodList, so firstVisibleItem must be a valid index.
		// Only when its isShowType flag matches the direction (1 scrolling down, 2 up) does it
		// find that food's category in foodDetail by name and set the floating titles.
		if (foodList != null) {
			Food tmpFood = foodList.get(firstVisibleItem);
			int categoryIndex = dir ? 1 : 2;
			if (tmpFood.isShowType() == categoryIndex) {
				for (int i = 0; i < foodDetail.getCategories().size(); i++) {
					if (tmpFood.getFoodTypeName().equals(foodDetail.getCategories().get(i).getName())) {
						currentCategoryIndex = i;
					}
					
					foodTypeText.setVisibility(View.VISIBLE);
					foodTypeText.setText(tmpFood.getFoodTypeName());
					if (!viewMode.equals("1")) {
						bigImageFoodTypeText.setVisibility(View.VISIBLE);
						bigImageFoodTypeText.setText(tmpFood.getFoodTypeName());
					}
				}
			}
		}
		// The side lists are re-selected only when the category changed since the last call.
		if (currentCategoryIndex != lastCategoryIndex) {
			selectCategory(currentCategoryIndex);
			lastCategoryIndex = currentCategoryIndex;
		}
	}

	/*
	 * 选中左边的分类列表
	 */
	private void selectCategory(int position) {
		// Highlights the row in the shared adapter. The scrolls are posted to each list's queue,
		// so they run after any pending layout pass.
		if (foodTypeAdapter != null) {
			foodTypeAdapter.setSelectedPosition(position);
			typeListView.post(new ChooseMenuNewLeftScrollTask(this, position));
			typeRightListView.post(new ChooseMenuNewRightScrollTask(this, position));
			foodTypeAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 按输入的关键字在菜品索引中查找并显示结果
	 */
	void searchFoods() {
		// Each index entry splits on "_". Parts 0 to 2 are the name and two search forms; parts 3
		// to 6 hold "category;food", "/unit", price and unit index. Spaces are removed from the
		// keyword, and the first matching part adds one result, then breaks so no entry is added
		// twice. Example: "A_a_aa_2;5_/u_18_0" with "aa" gives "A_2;5_/u_18_0". An empty keyword
		// matches everything, because indexOf("") is 0.
		if (searchIndexList != null) {
			String keyword = searchInput.getText().toString().replace(" ", "");
			List<String> results = new ArrayList<String>();
			int size = searchIndexList.size();
			for (int i = 0; i < size; i++) {
				String[] parts = searchIndexList.get(i).split("_");
				// 名称及其两种检索形式
				for (int j = 0; j < 3; j++) {
					String part = parts[j];
					if (part != null && part.indexOf(keyword) >= 0) {
						results.add(parts[0] + "_" + parts[3] + "_" + parts[4] + "_" + parts[5] + "_" + parts[6]);
						break;
					}
				}
			}
			// Shows the result grid, or brings the empty-result layout above its siblings.
			if (results.size() > 0) {
				searchEmptyLayout.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.VISIBLE);
				FoodTypeSearchAdapter resultAdapter = new FoodTypeSearchAdapter(this, results);
				searchResultGrid.setAdapter(resultAdapter);
				searchResultGrid.setOnItemClickListener(new SearchResultClickListener(this, results));
			} else {
				searchEmptyLayout.setVisibility(View.VISIBLE);
				searchEmptyLayout.bringToFront();
				searchResultLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 滚动到选中的分类
	 */
	public final void scrollToCategory(int c, int s) {
		// c is a category index and s a row offset from that category's first position; category
		// position 12 with s 3 gives row 15. With s not 0, list mode leaves room for the title
		// text height above the row. List and big-image modes read positions from foodDetail,
		// waterfall from foodCategories.
		if (viewMode.equals("1")) {
			foodListView.setEnabled(true);
			int pos = foodDetail.getCategories().get(c).getPosition() + s;
			if (s != 0)
				foodListView.setSelectionFromTop(pos, foodAdapter.getHolder().getTitleText().getHeight());
			else
				foodListView.setSelection(pos);
		} else if (viewMode.equals("2")) {
			bigImageListView.setEnabled(true);
			int pos = foodDetail.getCategories().get(c).getPosition() + s;
			if (s != 0)
				bigImageListView.setSelectionFromTop(pos, 0);
			else
				bigImageListView.setSelection(pos);
		} else if (viewMode.equals("3")) {
			waterfallListView.setEnabled(true);
			int pos = foodCategories.get(c).getPosition() + s;

			scrollSortPending = false;

			waterfallListView.scrollToItem(pos);
		}
	}

	public final void setFoodTypeText(String text) {
		foodTypeText.setText(text);
		bigImageFoodTypeText.setText(text);
	}

	/**
	 * Makes sure foodList exists, taken from the Intent or sorted from foodDetail, then shows a
	 * one-button "menu updating" dialog if it is empty. foodList must be non-null by the size
	 * check.
	 */
	public final void showMenuUpdatingTip() {
		if (foodDetail != null) {
			if (foodCategories == null) {
				foodCategories = new ArrayList<FoodCategory>();
			}
			if (foodList == null) {
				if (fromChooseHave) {
					foodList = getIntent().getParcelableArrayListExtra("foodList");
				} else {
					foodList = new ArrayList<Food>();
					FoodListSorter.sortFoods(foodDetail, foodList, foodCategories, sortType);
				}
			}
		}
		if (foodList.size() == 0) {
			ConfirmDialog2 box = new ConfirmDialog2(this);
			box.setTitleText("提示");
			box.setMessageText("菜单正在更新中");
			box.setOkText("确定");
			box.useSingleButton();
			box.setOkListener(new DialogCancelListener(this, box));
			box.show();
		}
	}

	/**
	 * Message 50 reaches the handler after 10 ms.
	 */
	public final void scheduleScroll() {
		handler.sendEmptyMessageDelayed(50, 10);
	}

	public final void hideFoodType() {
		if (foodTypeLayout.getVisibility() == View.VISIBLE) {
			foodTypeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes every search panel, clears the input and hides the soft keyboard using the input's
	 * window token.
	 */
	public final void resetSearch() {
		searchResultLayout.setVisibility(View.GONE);
		searchEmptyLayout.setVisibility(View.GONE);
		chooseMenuTypeLayout.setVisibility(View.GONE);
		searchInput.setText(null);
		InputMethodManager imManager = getInputMethodManager();
		imManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	public final InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/*
	 * 左右两个分类列表共用一个适配器
	 */
	public final void showCategoryList() {
		// Needs foodDetail loaded. Both side lists share one adapter, so setSelectedPosition shows
		// in both; notifyDataSetInvalidated makes them rebind all rows.
		FoodDetail detail = foodDetail;
		typeListView.setDividerHeight(0);
		typeRightListView.setDividerHeight(0);
		if (foodTypeAdapter == null) {
			foodTypeAdapter = new FoodCategoryAdapter(this);
		}
		foodTypeAdapter.setCategories(detail.getCategories());
		typeListView.setAdapter(foodTypeAdapter);
		typeRightListView.setAdapter(foodTypeAdapter);
		foodTypeAdapter.notifyDataSetInvalidated();
	}

	/*
	 * 生成搜索索引，每项格式: 名称_检索形式2_检索形式1_分类;菜品_/单位_价格_单位序号
	 */
	public final void buildSearchIndex() {
		// Built once; later calls keep the existing index. Each food unit adds one entry, using
		// the special price unless it is "-1" or "0", in which case the regular price is used.
		// There is a 200 ms pause before each category, so ten categories add at least two
		// seconds.
		FoodDetail detail = foodDetail;
		if (searchIndexList == null) {
			int categoryCount = detail.getCategories().size();
			searchIndexList = new ArrayList<String>();
			for (int i = 0; i < categoryCount; i++) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int foodCount = detail.getCategories().get(i).getFoods().size();
				for (int j = 0; j < foodCount; j++) {
					Food food = detail.getCategories().get(i).getFoods().get(j);
					String foodName = food.getFoodName();
					if (foodName != null) {
						String fullKey = MiscUtils.toPinyin(foodName);
						String shortKey = MiscUtils.toPinyinInitials(foodName);
						int unitCount = food.getFoodUnits().size();
						for (int k = 0; k < unitCount; k++) {
							FoodUnit unit = (FoodUnit) food.getFoodUnits().get(k);
							String unitName = unit.getUnit();
							String price = unit.getSpecialPrice();
							if (price.equals("-1") || price.equals("0")) {
								price = unit.getPrice();
							}
							searchIndexList.add(foodName + "_" + shortKey + "_" + fullKey + "_" + i + ";" + j + "_/" + unitName + "_" + price + "_" + k);
						}
					}
				}
			}
		}
	}

	/**
	 * Code 1 comes from ChooseMenuHaveActivity, code 3 from the often-order screen opened in
	 * onResume. Both replace userOrder and push its foods into existing adapters, with foodAdapter
	 * updated only while chooseMenuActive is set. Code 2 updates foodAdapter directly, so it must
	 * exist, and refreshes totals even without data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (data != null) {
				userOrder = data.getParcelableExtra("UserOrder");

				String totalPrice = userOrder.getOrderTotal();
				// A returned total of "0" or "0.0" clears the order's foods, so the menu shows
				// nothing chosen.
				if ((totalPrice) != null && ((totalPrice.equals("0") || totalPrice.equals("0.0")))) {
					userOrder.getFoods().clear();
				}

				userFoodList = userOrder.getFoods();
				if (foodAdapter != null && ServerConfig.chooseMenuActive) {
					foodAdapter.setUserFoods(userFoodList);
					foodAdapter.notifyDataSetChanged();
				}
				refreshImageAdapters();
				refreshTotals();
			}
		}
		else if (requestCode == 2) {
			if (data != null) {
				userOrder = data.getParcelableExtra("UserOrder");
				userFoodList = userOrder.getFoods();
				foodAdapter.setUserFoods(userFoodList);
				foodAdapter.notifyDataSetChanged();
			}
			refreshTotals();
		}
		else if (requestCode == 3) {
			if (data != null) {
				userOrder = data.getParcelableExtra("UserOrder");
				userFoodList = userOrder.getFoods();

				if (foodAdapter != null) {
					if (ServerConfig.chooseMenuActive) {
						foodAdapter.setUserFoods(userFoodList);
						foodAdapter.notifyDataSetChanged();
					}
				}
				refreshImageAdapters();

				refreshTotals();
			}
		}
	}

	/** Hands the chosen foods to the big-image and waterfall lists, where they exist. */
	private void refreshImageAdapters() {
		if (bigImageAdapter != null) {
			bigImageAdapter.setUserFoods(userFoodList);
			bigImageAdapter.notifyDataSetChanged();
		}
		if (waterfallAdapter != null) {
			waterfallAdapter.setUserFoods(userFoodList);
			waterfallAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press goes through exitActivity. The method returns false for every key, so no
		// key is marked as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitActivity();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves instance alone if a newer instance has already replaced it.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The global flag is reset before use, so the often-order screen opens once per request;
		// it gets the order and categories under request code 3.
		if (ServerConfig.openOftenOrder) {
			ServerConfig.openOftenOrder = false;
			Intent openActivity = new Intent();
			openActivity.setClass(this, ChooseMenuOftenOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", userOrder);
			openActivity.putExtras(bundle);
			openActivity.putExtra("FoodTypeList", foodCategories);
			startActivityForResult(openActivity, 3);
		} else if (foodDetail != null && foodDetail.getCategories().size() > 0) {

			if (loadingView == null) {
				loadingView = new LoadingDialog(this);
				loadingView.show();
			}
			// A local Handler created on the main thread, separate from the handler field.
			Handler handler = new Handler();
			handler.postDelayed(new ChooseMenuNewInitTask(this), 2000);
		}
	}
}
