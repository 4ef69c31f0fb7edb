/*
 * Shows a shop's menu for the order passed as the "UserOrder" extra, either as one row per
 * category (waterfallList with ChooseMenuAdapter) or one row per food (foodList with FoodAdapter),
 * with the current mode kept in AppState.listMode. onCreate loads foodDetail from the cache when
 * the stored and current menu versions match, and otherwise starts a download that reports to
 * orderCallback. onResume then sorts foodDetail into foods and foodTypes and fills the visible
 * list. userFoods is the order's selection list, shared by both adapters, and updateOrderSummary
 * recomputes the total, badge and title from it after every change.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.ChooseMenuAdapter;
import com.welvemex.hualala.adapter.FoodAdapter;
import com.welvemex.hualala.adapter.FoodOrderHelper;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.listener.OrderDataListener;
import com.welvemex.hualala.model.FoodDetailParser;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.MessageDialog;
import com.welvemex.hualala.ui.widget.ChooseMenuToolBarView;
import com.welvemex.hualala.ui.widget.DropLayer;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.AppState;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.FoodListSorter;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.SortOrder;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, scroll and order-data listener: onClick serves the toolbar, the sort
 * popup and the title bar's back and next areas, onScroll keeps the category header in step with
 * the visible rows, and onOrderDataChanged refreshes the totals.
 */
public class ChooseMenuActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, OrderDataListener
{
	private ChooseMenuToolBarView toolBar;
	// 菜单列表
	ListView waterfallList;
	/**
	 * Created on the first refreshWaterfall call and null before it, so code that reaches it
	 * directly (scrollToPosition, onFoodSelected with addToOrder) expects the waterfall to have
	 * been shown once.
	 */
	private ChooseMenuAdapter waterfallAdapter;
	/**
	 * Width of one waterfall item: a third of the screen width after 16 px, e.g. (1080 - 16) / 3 =
	 * 354.
	 */
	private int itemWidth;

	/**
	 * Categories built by FoodListSorter; replaced by a new list on every sort and sent as the
	 * "FoodTypeList" extra to the often-order and login screens.
	 */
	private ArrayList foodTypes;
	/**
	 * Flat food list whose indexes match foodList rows; null until checkMenuLoaded or
	 * applySortOrder fills it.
	 */
	private ArrayList foods;
	/**
	 * Set when onFoodSelected jumps to a category other than the first, and cleared by the next
	 * waterfall-mode onScroll.
	 */
	private boolean categoryJumped;
	private LayoutInflater layoutInflater;
	/**
	 * Disabled footer for waterfallList only; refreshFoodList inflates a separate footer for
	 * foodList.
	 */
	private View footerView;

	private ListView foodList;
	private FoodAdapter listAdapter;

	private FrameLayout foodTypeFrame;
	private TextView foodTypeName;

	/**
	 * Parsed menu; stays null while the cache entry is missing or a download is pending, and
	 * onResume skips all list work until it is set.
	 */
	FoodDetail foodDetail;
	private int screenHeight;
	// 传递的订单对象
	UserOrder userOrder;
	/**
	 * Same list object as userOrder.getFoods(); it is reassigned whenever onActivityResult
	 * replaces userOrder, and updateOrderSummary prunes it in place.
	 */
	ArrayList userFoods;
	/**
	 * True after back only cancelled a running drop animation or after ChooseMenuHaveActivity was
	 * opened; false after a plain exit.
	 */
	boolean pendingNavigation;
	LoadingDialog loadingDialog = null;

	/**
	 * Same value as Context.LAYOUT_INFLATER_SERVICE.
	 */
	private String inflaterServiceName = "layout_inflater";

	// 已选菜品份数
	private int foodCount = 0;
	// 菜单排序方式
	private SortOrder sortOrder;
	// PopupWindow
	private PopupWindow sortPopup;
	private View sortPopupView;
	private RelativeLayout sortDefaultItem;
	private RelativeLayout sortUpItem;
	private RelativeLayout sortDownItem;
	private ImageView sortDefaultCheck;
	private ImageView sortTopCheck;
	private ImageView sortDownCheck;
	// 菜单动态效果
	DropLayer dropLayer;
	private int screenWidth;
	/**
	 * Receives delayed messages: what 1 with "position" and "y" from scrollToPosition, and what 50
	 * from postDelayedUpdate.
	 */
	private Handler handler = new ChooseMenuScrollHandler(this);

	
	/**
	 * Shared by the menu download in onCreate and the order submission in exitMenu.
	 */
	private ResultListener orderCallback = new ChooseMenuRequestCallback(this);
	
	/**
	 * UI Initial
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		setContentView(R.layout.choose_menu);
		context = this;

		Intent intent = this.getIntent();
		// 初始化排序
		sortOrder = SortOrder.normal;
		// May be null; then the whole setup inside the null check below is skipped and no menu is
		// loaded.
		userOrder = (UserOrder) intent.getParcelableExtra("UserOrder");
		
		screenWidth = MiscUtils.getScreenWidth(context);
		screenHeight = MiscUtils.getScreenHeight(context);
		
		foodTypeFrame = (FrameLayout) findViewById(R.id.TextFoodTypeFrameLayout);
		foodList = (ListView) findViewById(R.id.ListViewFood);
		foodList.setOnScrollListener(this);
		
		layoutInflater = (LayoutInflater) context.getSystemService(inflaterServiceName);    
		footerView = layoutInflater.inflate(R.layout.foot_view, null);
		footerView.setEnabled(false);
		
		foodTypeName = (TextView) findViewById(R.id.FoodTypeName);
		// Runs before updateOrderSummary below, which writes to titleBar.
		initTitleBar();
		
		toolBar = (ChooseMenuToolBarView) findViewById(R.id.ChooseMenuToolBar);
		toolBar.getSortButton().setOnClickListener(this);
		findViewById(R.id.btn_like).setOnClickListener(this);
		toolBar.getListButton().setOnClickListener(this);
		toolBar.getPictureButton().setOnClickListener(this);
		toolBar.getChangeShopButton().setOnClickListener(this);
		
		waterfallList = (ListView) findViewById(R.id.waterfall_scroll);
		waterfallList.setOnScrollListener(this);
		
		// ChooseMenuAdapter initial
		itemWidth = (screenWidth - 16) / 3;
				
		if (null != userOrder)
		{
			userFoods = userOrder.getFoods();
			// The stored version is the one of the cached menu; ChooseMenuRequestCallback stores
			// the shop's version once its menu is downloaded and cached.
			String i = AppSettings.getShopFoodVer(userOrder.getShopId());
			// Without shop info, j is read from the same stored setting as i, so the cache counts
			// as valid whenever a version is stored at all.
			String j = null;
			if (userOrder.getShopInfo() != null)
			{
				j = userOrder.getShopInfo().getMenuVersionNo();
			} else
			{
				j = AppSettings.getShopFoodVer(userOrder.getShopId());
			}
			
			// A missing version on either side forces a download; e.g. stored "12" against the
			// shop's "13" marks the cache invalid.
			if ((i == null || j == null || !i.equals(j)))
			{
				AppState.menuCacheValid = false;
			}
			else
			{
				AppState.menuCacheValid = true;
			}
			
			if (AppState.menuCacheValid)
			{
				// 读取缓存的菜单
				DataSet cachedFoodInfo = CacheHelper.loadResult("FOOD_INFO" + userOrder.getShopId());
				FoodDetailParser foodDetailParser = new FoodDetailParser();
				if (cachedFoodInfo != null)
				{
					foodDetail = FoodDetailParser.parseFoodDetail(cachedFoodInfo);
				}
			}
			else
			{
				// Only one loading dialog is created, even if this branch runs again.
				if (loadingDialog == null)
				{
					Log.d("WaitProgressDialog", "WaitProgressDialog");
					loadingDialog = new LoadingDialog(context);
					loadingDialog.show();
				}
				ShopTasks shopRequestTask = new ShopTasks(this);
				RequestParams params = new RequestParams(1);
				params.put("property.shopID", userOrder.getShopId());
				// Asks for the first page with up to 20 items.
				params.put("pageNo", Integer.valueOf(1));
				params.put("pageSize", Integer.valueOf(20));
				ShopTasks.queryShopFood(params, orderCallback);
			}
			updateOrderSummary();
		}
	}

	/**
	 * Builds fresh foods and foodTypes in the chosen order and pushes them to both adapters; it is
	 * only reached from the popup items, so sortPopup already exists.
	 */
	private void applySortOrder(SortOrder sort)
	{
		sortOrder = sort;
		sortPopup.dismiss();
		foods = new ArrayList();
		foodTypes = new ArrayList();
		FoodListSorter.sortFoods(foodDetail, foods, foodTypes, sort);
		refreshWaterfall();
		refreshFoodList();
	}
	
	/**
	 * When the drop layer is animating, back only stops the animation, restores the layout and
	 * re-enables both lists, leaving the screen open for the next back press. Otherwise it either
	 * submits the order, clearing AppState.submitOrderOnExit so this happens once, or returns to
	 * ChooseDateTableActivity with the current order and finishes. dropLayer must be set through
	 * setDropLayer first.
	 */
	private void exitMenu()
	{
		// 菜单此时有动画效果
		if (dropLayer.isAnimating())
		{
			pendingNavigation = true;
			dropLayer.cancelAnimation();
			dropLayer.resetLayout();
			((ChooseMenuActivity) context).foodList.setEnabled(true);
			((ChooseMenuActivity) context).waterfallList.setEnabled(true);
		}
		else
		{
			pendingNavigation = false;
			if (AppState.submitOrderOnExit)
			{
				// 提交订单
				loadingDialog = new LoadingDialog(context, "订单确认中，先吃两口～～", R.anim.loading);
				loadingDialog.show();
				
				OrderRequest api = new OrderRequest(this);
				RequestParams params = new RequestParams(2);
				OrderRequest.addUserOrder(params, orderCallback, userOrder, this.userFoods, false);
				AppState.submitOrderOnExit = false;
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(this, ChooseDateTableActivity.class);
				intent.putExtra("UserOrder", (Parcelable) userOrder);
				this.startActivity(intent);
				this.finish();
			}
		}
	}

	/**
	 * On the first call it creates the adapter and adds the footer before setAdapter, the order
	 * older ListView versions require. Later calls push the current lists and selections and
	 * redraw.
	 */
	final void refreshWaterfall()
	{
		if (waterfallAdapter == null)
		{
			waterfallAdapter = new ChooseMenuAdapter(this, itemWidth, foodTypes, foods);
			waterfallAdapter.setUserFoods(this.userFoods);
			// 设置FooterView
			waterfallList.addFooterView(footerView);
			waterfallList.setAdapter(waterfallAdapter);
			waterfallList.setItemsCanFocus(true);
		}
		else
		{
			waterfallAdapter.setFoodTypes(foodTypes);
			waterfallAdapter.setFoods(foods);
			waterfallAdapter.setUserFoods(this.userFoods);
			waterfallAdapter.notifyDataSetChanged();
		}
		return;
	}

	/**
	 * Works like refreshWaterfall for foodList, then refreshes the totals because the food rows
	 * show the selections.
	 */
	final void refreshFoodList()
	{
		if (listAdapter == null)
		{
			listAdapter = new FoodAdapter(this, foods);
			listAdapter.setUserFoods(this.userFoods);
			View listFooterView = layoutInflater.inflate(R.layout.foot_view, null);
			listFooterView.setEnabled(false);
			foodList.addFooterView(listFooterView);
			foodList.setAdapter(listAdapter);
			foodList.setItemsCanFocus(true);
		} else
		{
			listAdapter.setFoods(foods);
			listAdapter.setUserFoods(this.userFoods);
			listAdapter.notifyDataSetChanged();
		}
		
		updateOrderSummary();
		return;
	}

	/**
	 * Sets the header to the first category and sorts the menu only while foods is null, so a sort
	 * chosen earlier survives later resumes. An empty menu brings up a single-button "menu
	 * updating" dialog handled by MenuUpdatingListener.
	 */
	final void checkMenuLoaded()
	{
		if (foodDetail != null)
		{
			if (foodDetail.getFoodCategories().size() > 0)
			{
				foodTypeName.setText(((FoodCategory) foodDetail.getFoodCategories().get(0)).getName());
			}
			if (foodTypes == null)
			{
				foodTypes = new ArrayList();
			}

			if (foods == null)
			{
				foods = new ArrayList();
				FoodListSorter.sortFoods(foodDetail, foods, foodTypes, sortOrder);
			}
		}
		if (foods.size() == 0)
		{
			final MessageDialog dialog = new MessageDialog(context);
			dialog.setTitle("提示");
			dialog.setMessage("菜单正在更新中");
			dialog.setButtonText("确定");
			dialog.setSingleButton();
			dialog.setOnButtonClickListener(new MenuUpdatingListener(this, dialog));
			dialog.show();
		}
		return;
	}

	/* (non-Javadoc)
	 * @see com.welvemex.hualala.listener.OrderDataListener#onOrderDataChanged()
	 */
	@Override
	public void onOrderDataChanged()
	{
		// 更新视图中的数量和总价
		updateOrderSummary();
	}

	/**
	 * Reads the pixel top of the item at tempPosition and hands it, with the target position, to
	 * the handler after 100 ms.
	 */
	public final void scrollToPosition(int position, int tempPosition)
	{
		int height = waterfallAdapter.getItemTop(tempPosition);
		Message message = new Message();
		Bundle bundle = new Bundle();
		message.what = 1;
		bundle.putInt("position", position);
		bundle.putInt("y", height);
		message.setData(bundle);
		handler.sendMessageDelayed(message, 100);
	}

	/**
	 * Re-enables both lists, then moves to the chosen food or category. With addToOrder set in
	 * waterfall mode, it adds the food to userFoods through FoodOrderHelper and redraws the
	 * adapter with the add animation for that item.
	 */
	public final void onFoodSelected(int foodTypePosition, int foodPosition, boolean addToOrder)
	{
		foodList.setEnabled(true);
		waterfallList.setEnabled(true);
		// 列表视图
		if (AppState.listMode)
		{
			// Row index is the category's start row plus the offset; e.g. a category starting at
			// row 12 and food 3 give row 15.
			int selectedPoint = ((FoodCategory) foodDetail.getFoodCategories().get(foodTypePosition)).getStartPosition() + foodPosition;
			if (foodPosition != 0)
			{
				// Foods after the first are placed just below the header frame so it does not
				// cover them; the first food of a category goes to the very top.
				foodList.setSelectionFromTop(selectedPoint, foodTypeFrame.getHeight());
			} 
			else
			{
				foodList.setSelection(selectedPoint);
			}
			
			String name = ((Food) foods.get(selectedPoint)).getCategoryName();
			foodTypeName.setText(name);
		} 
		else
		{
			// 瀑布流视图
			String name = ((FoodCategory) foodTypes.get(foodTypePosition)).getName();
			foodTypeName.setText(name);
			// Waterfall rows are categories, so the category index is also the row selected below.
			if (foodTypePosition != 0)
			{
				categoryJumped = true;
			}
			
			// 加入订单并刷新瀑布流
			if (addToOrder)
			{
				Food food = (Food) ((FoodCategory) foodTypes.get(foodTypePosition)).getFoods().get(foodPosition);
				FoodOrderHelper helper = new FoodOrderHelper(context, itemWidth);
				helper.setUserFoods(userFoods);
				helper.setFood(food);
				helper.addFood(food);
				waterfallAdapter.setSelectedFood(foodPosition);
				waterfallAdapter.setSelectedType(foodTypePosition);
				waterfallAdapter.enableAddAnimation();
				waterfallAdapter.notifyDataSetChanged();
			}
			
			waterfallList.setSelection(foodTypePosition);
		}
		return;
	}

	public final void setDropLayer(DropLayer dropView)
	{
		dropLayer = dropView;
	}

	public final void postDelayedUpdate()
	{
		handler.sendEmptyMessageDelayed(50, 100);
	}

	public final ListView getFoodListView()
	{
		return foodList;
	}

	public final FoodDetail getFoodDetail()
	{
		return foodDetail;
	}

	public final TitleBarView getTitleBarView()
	{
		return titleBar;
	}

	/**
	 * 更新订单总价和总额
	 */
	public final void updateOrderSummary()
	{
		// Counted before units are pruned, so foods left with no units must be subtracted through
		// emptyCount.
		int totalFoods = userFoods.size();
		UserOrder order = this.userOrder;
		List orderFoods = this.userFoods;
		float totalPrice = 0.0F;
		int emptyCount = 0;
		int orderFoodsSize = orderFoods.size();
		for (int i = 0; i < orderFoodsSize; i++)
		{
			UserFood userFood = (UserFood) orderFoods.get(i);
			// Units are read from the end so that removing a zero-count unit does not shift the
			// units still to be read.
			int unitCount = userFood.getUnits().size();
			if (unitCount == 0)
			{
				emptyCount++;
			}
			// 从后往前遍历，以便删除份数为零的规格
			for (int j = unitCount - 1; j >= 0; j--)
			{
				float price = ((UserFoodUnit) userFood.getUnits().get(j)).getPrice();
				// A negative price falls back to the unit's default price; a zero price on a unit
				// with a count marks the food as empty.
				if (price < 0.0F)
				{
					price = ((UserFoodUnit) userFood.getUnits().get(j)).getDefaultPrice();
				}
				else if (price == 0.0F && ((UserFoodUnit) userFood.getUnits().get(j)).getCount() != 0)
				{
					emptyCount++;
				}
				float count = ((UserFoodUnit) userFood.getUnits().get(j)).getCount();
				totalPrice += price * count;
				// Zero-count units are removed, and a food that loses its last unit this way also
				// counts as empty. E.g. food A with one unit at 8 × 2 and food B with one unit at
				// count 0 give a total of 16, B's unit is removed, and foodCount is 2 − 1 = 1.
				if (count == 0)
				{
					unitCount--;
					userFood.getUnits().remove(j);
					if (unitCount == 0)
					{
						emptyCount++;
					}
				}
			}
		}
		// The total is kept on the order as a formatted string and read back below for the title.
		order.setOrderTotal("" + MiscUtils.formatNumberString("" + totalPrice));
		
		foodCount = totalFoods - emptyCount;
		
		// 设置购物车
		if (foodCount > 0 && foodCount < 100)
		{
			titleBar.setBadgeVisible(true);
			titleBar.setBadgeText(foodCount + "");
		}
		else if (foodCount > 0 && foodCount >= 100)
		{
			titleBar.setBadgeVisible(true);
			titleBar.setBadgeText("N");
		}
		else
		{
			titleBar.setBadgeVisible(false);
			titleBar.setBadgeText(null);
		}
		
		// UserOrder对象中保存总价
		if (userOrder.getOrderTotal() != null)
		{
			titleBar.setTitle("总价: ¥ " + MiscUtils.formatNumberString(userOrder.getOrderTotal()));
		}
		else
		{
			titleBar.setTitle("总价: ¥ 0");
		}
		
		titleBar.setLeftText("改时间");
		titleBar.setRightText("查看已选");
		titleBar.refresh();
		return;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes back from ChooseMenuHaveActivity and 3 from
		// ChooseMenuOftenOrderActivity. Each branch replaces userOrder with the returned copy, so
		// userFoods must be re-read and handed to the adapters, which still hold the old list.
		switch (requestCode)
		{
			case 1:
				// Update All Order State
				// 从已有订单界面返回时传递的用户订单
				if (data != null)
				{
					userOrder = (UserOrder) data.getParcelableExtra("UserOrder");
					String strPrice = userOrder.getOrderTotal();
					// A returned total of "0" or "0.0" empties the order's food list before it is
					// used.
					if (strPrice != null && (strPrice.equals("0") || strPrice.equals("0.0")))
					{
						userOrder.getFoods().clear();
					}
					
					userFoods = userOrder.getFoods();
					if (AppState.listMode)
					{
						listAdapter.setUserFoods(this.userFoods);
						listAdapter.notifyDataSetChanged();
					}
					else
					{
						waterfallList.setVisibility(View.VISIBLE);
						// 设置容器背景
						dropLayer.getContainer().setBackgroundResource(R.drawable.water_view_bg);
						refreshWaterfall();
					}
					
					updateOrderSummary();
				}
				break;

			case 2:
				// Update Order Price
				if (data != null)
				{
					userOrder = (UserOrder) data.getParcelableExtra("UserOrder");
					userFoods = userOrder.getFoods();
					// Apply change
					listAdapter.setUserFoods(this.userFoods);
					listAdapter.notifyDataSetChanged();
				}
				updateOrderSummary();
				break;

			case 3:
				// Update Data
				if (data != null)
				{
					userOrder = (UserOrder) data.getParcelableExtra("UserOrder");
					userFoods = userOrder.getFoods();
					// In list mode the list adapter is updated; otherwise the waterfall adapter is
					// updated, if it has been created.
					if (listAdapter != null && AppState.listMode)
					{
						listAdapter.setUserFoods(this.userFoods);
						listAdapter.notifyDataSetChanged();
					}
					else if (waterfallAdapter != null)
					{
						waterfallAdapter.setUserFoods(this.userFoods);
						waterfallAdapter.notifyDataSetChanged();
					}
					updateOrderSummary();
				}
				break;

			default:
				// Nothing
				break;
		}

		return;
	}

	/**
	 * 菜单View的点击事件监听器
	 */
	@Override
	public void onClick(View view)
	{
		Intent intent;
		switch (view.getId())
		{
			// Logged-in users open the often-order screen for result 3; others go to login with
			// typeInput 2, which does not return a result here.
			case R.id.btn_like:
				// 喜欢这家餐厅
				if (AppState.loggedIn)
				{
					intent = new Intent();
					intent.setClass(this, ChooseMenuOftenOrderActivity.class);
					intent.putExtra("UserOrder", (Parcelable) userOrder);
					intent.putExtra("FoodTypeList", foodTypes);
					startActivityForResult(intent, 3);
				}
				else
				{
					intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					// 传指数据
					intent.putExtra("UserOrder", (Parcelable) userOrder);
					intent.putExtra("FoodTypeList", foodTypes);
					intent.putExtra("typeInput", 2);
					this.startActivity(intent);
				}
				
				break;
				
			case R.id.btn_sort:
				// 排序,View已创建，隐藏或消失，下次显示出来
				final View anchor = toolBar.getSortButton();
				// The popup and its three items are built on the first click and reused
				// afterwards.
				if (sortPopup == null)
				{
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					sortPopupView = inflater.inflate(R.layout.sort_pop_item, null);
					sortPopup = new PopupWindow(sortPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
					sortDefaultItem = (RelativeLayout) sortPopupView.findViewById(R.id.rl_sort_default);
					sortDefaultItem.setOnClickListener(this);
					sortUpItem = (RelativeLayout) sortPopupView.findViewById(R.id.rl_sort_up);
					sortUpItem.setOnClickListener(this);
					sortDownItem = (RelativeLayout) sortPopupView.findViewById(R.id.rl_sort_down);
					sortDownItem.setOnClickListener(this);
					sortDefaultCheck = (ImageView) sortPopupView.findViewById(R.id.iv_default_true);
					sortTopCheck = (ImageView) sortPopupView.findViewById(R.id.iv_top_true);
					sortDownCheck = (ImageView) sortPopupView.findViewById(R.id.iv_down_true);
				}
				
				sortPopup.setFocusable(true);
				sortPopup.setOutsideTouchable(true);
				// A background together with outside touch lets a touch outside the popup dismiss
				// it.
				sortPopup.setBackgroundDrawable(new BitmapDrawable());
				int screenHeight = MiscUtils.getScreenHeight(context);
				// Placed from the button's bottom edge; e.g. a 1920 px screen and bottom 100 give
				// y = 1920 − 400 − 50 = 1470, and left 200 gives x = 250.
				int y = screenHeight - anchor.getBottom() * 4 - anchor.getBottom() / 2;
				sortPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, anchor.getLeft() + anchor.getLeft() / 4, y);
				sortPopup.update();
				break;
				
			case R.id.rl_sort_default:
				// 设置勾选State,默认排序
				sortDefaultCheck.setVisibility(View.VISIBLE);
				sortTopCheck.setVisibility(View.GONE);
				sortDownCheck.setVisibility(View.GONE);
				applySortOrder(SortOrder.normal);
				break;
				
			// This item shows sortTopCheck and applies SortOrder.descend.
			case R.id.rl_sort_up:
				sortDefaultCheck.setVisibility(View.GONE);
				sortTopCheck.setVisibility(View.VISIBLE);
				sortDownCheck.setVisibility(View.GONE);
				applySortOrder(SortOrder.descend);
				break;
				
			// This item shows sortDownCheck and applies SortOrder.acsend.
			case R.id.rl_sort_down:
				sortDefaultCheck.setVisibility(View.GONE);
				sortTopCheck.setVisibility(View.GONE);
				sortDownCheck.setVisibility(View.VISIBLE);
				applySortOrder(SortOrder.acsend);
				break;
				
			// Switches to the waterfall; listMode is cleared after the refresh, and onResume and
			// onScroll read it later.
			case R.id.btn_picture:
				// 瀑布流显示菜
				foodList.setVisibility(View.GONE);
				// 开始显示瀑布流首项
				waterfallList.setSelection(0);
				waterfallList.setVisibility(View.VISIBLE);
				toolBar.getPictureButton().setVisibility(View.GONE);
				toolBar.getListButton().setVisibility(View.VISIBLE);
				dropLayer.getContainer().setBackgroundResource(R.drawable.water_view_bg);
				refreshWaterfall();
				AppState.listMode = false;
				// 切换瀑布流菜单栏
				foodTypeFrame.setBackgroundResource(R.drawable.water_view_bg);
				footerView.setBackgroundResource(R.drawable.water_view_bg);
				break;
				
			// Switches to the food list, showing the picture button so the user can switch back.
			case R.id.btn_list:
				// 列表显示菜
				foodList.setSelection(0);
				foodList.setVisibility(View.VISIBLE);
				waterfallList.setVisibility(View.GONE);
				toolBar.getPictureButton().setVisibility(View.VISIBLE);
				toolBar.getListButton().setVisibility(View.GONE);
				dropLayer.getContainer().setBackgroundResource(R.drawable.view_bg);
				refreshFoodList();
				AppState.listMode = true;
				foodTypeFrame.setBackgroundResource(R.drawable.view_bg);
				footerView.setBackgroundResource(R.drawable.view_bg);
				break;
				
			case R.id.btn_changeshop:
				// 切换餐厅
				intent = new Intent();
				intent.setClass(this, ToolBarActivity.class);
				this.startActivity(intent);
				break;
				
			// Back area of the title bar; does the same as the hardware back key.
			case R.id.RelativeLayoutBack:
				exitMenu();
				break;
				
			case R.id.RelativeLayoutNext:
				// 进入已有菜
				boolean isTostMessage = true;
				String orderPrice = userOrder.getOrderTotal();
				// Foods present but a zero or empty total: warn with tip1 and scroll the list to
				// the top. No total at all: warn with tip2. Only otherwise does the selected-foods
				// screen open, for result 1.
				if (userFoods.size() > 0 && orderPrice != null && (orderPrice.equals("0") || orderPrice.equals("0.0") || orderPrice.equals("")))
				{
					isTostMessage = false;
					// 弹出提示
					ToastUtils.show(context.getString(R.string.choosen_menu_tip1));
					foodList.setSelection(0);
				}
				else if (orderPrice == null || orderPrice.equals("0") || orderPrice.equals("0.0") || orderPrice.equals(""))
				{
					// 已有菜被删除完提示标题
					isTostMessage = false;
					ToastUtils.show(context.getString(R.string.choosen_menu_tip2));
				}
				
				if (isTostMessage)
				{
					// 菜大于零，进入下步已有菜
					intent = new Intent();
					intent.setClass(this, ChooseMenuHaveActivity.class);
					intent.putExtra("UserOrder", (Parcelable) userOrder);
					intent.putParcelableArrayListExtra("foodList", foods);
					this.startActivityForResult(intent, 1);
					pendingNavigation = true;
				}
				
				break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	/**
	 * UI 销毁
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * UI 返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back runs exitMenu; the method returns false, so the key is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			exitMenu();
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	/**
	 * UI 恢复
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// A raised flag opens the often-order screen once and is cleared first so it does not open
		// again on the next resume.
		if (AppState.showOftenOrder)
		{
			AppState.showOftenOrder = false;
			Intent intent = new Intent();
			intent.setClass(this, ChooseMenuOftenOrderActivity.class);
			intent.putExtra("UserOrder", (Parcelable) userOrder);
			intent.putExtra("FoodTypeList", foodTypes);
			this.startActivityForResult(intent, 3);
		}
		else
		{
			// Nothing happens until a menu exists; then the lists are built and the mode from
			// AppState.listMode is restored before the delayed what-50 update is posted.
			if (foodDetail != null)
			{
				checkMenuLoaded();
				if (AppState.listMode)
				{
					foodList.setSelection(0);
					foodList.setVisibility(View.VISIBLE);
					waterfallList.setVisibility(View.GONE);
					toolBar.getPictureButton().setVisibility(View.VISIBLE);
					toolBar.getListButton().setVisibility(View.GONE);
					dropLayer.getContainer().setBackgroundResource(R.drawable.view_bg);
					foodTypeFrame.setBackgroundResource(R.drawable.view_bg);
					refreshFoodList();
				}
				else
				{
					refreshWaterfall();
				}
				
				postDelayedUpdate();
			}
		}
		return;
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	/**
	 * List滚动事件监听 瀑布流视图和列表视图切换事件监听，动态列表视图更改头显示 
	 */
	public void onScroll(AbsListView view, int first, int visible, int total)
	{
		
		// The name is taken from the item under the view's top-left pixel, when that index lies
		// within the data.
		int position = view.pointToPosition(0, 0);
		// Skipped while the drop layer animates. In list mode any first index other than 0 is
		// adjusted to first + 1.
		if (!dropLayer.isAnimating() && foods != null && AppState.listMode)
		{
			int i = first;
			if (i != 0)
			{
				i = first + 1;
			}
			
			// In list mode the header shows the category of the food at the top, since foodList
			// has one row per food.
			if (position >= 0 && position < foods.size())
			{
				//设置第一个菜品名称
				String name = ((Food) foods.get(position)).getCategoryName();
				foodTypeName.setText(name);
			}			 	
		}
		else if (!dropLayer.isAnimating() && foodTypes != null)
		{
			
			if (categoryJumped)
			{
				first = first + 1;
				categoryJumped = false;
			}
			
			// In waterfall mode each row is a category, so the header takes the category name
			// itself.
			if (position >= 0 && position < foodTypes.size())
			{	
				//设置第一个菜品类名称
				String name = ((FoodCategory) foodTypes.get(position)).getName();
				foodTypeName.setText(name);
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
	
	
	public final TextView getFoodTypeNameView()
	{
		return foodTypeName;
	}
	
	public final ListView getWaterfallListView()
	{
		return waterfallList;
	}
	
	

}
