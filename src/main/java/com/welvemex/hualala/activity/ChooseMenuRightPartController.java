/*
 * Runs the right-hand menu pane on a FoodSearchHolder, feeding the activity's shared foodList and
 * userFoodList into either a FoodAdapter list or a WaterfallAdapter grid. The constructor wires
 * the toolbar buttons and starts in list mode. refresh runs checkMenuData and then builds or
 * refreshes the adapter for the current mode; each adapter is created once and afterwards only
 * gets new lists and a notify. The sort popup is inflated on the first sort click and reused, and
 * its rows go through updateSortState, which asks the activity to reorder and moves the check
 * mark. handleResult copies a returned UserOrder into the activity and refreshes the adapter and
 * the cart.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welvemex.hualala.adapter.FoodAdapter;
import com.welvemex.hualala.adapter.WaterfallAdapter;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.order.FoodSearchHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.util.FoodListSorter;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.SortOrder;
import com.welvemex.hualala.waterfall.WaterfallScrollListener;

import java.util.ArrayList;

/**
 * Controller for the right-hand menu pane. It shows either the plain food list or the waterfall
 * grid, drives the sort popup and applies orders returned from other screens.
 * ServerConfig.menuListMode picks the list (true) or the waterfall (false) everywhere below.
 */
public final class ChooseMenuRightPartController implements View.OnClickListener,
		AbsListView.OnScrollListener, WaterfallScrollListener {
	/**
	 * Owning screen, which holds the foodList, userFoodList, categories and userOrder that the
	 * methods here read and replace.
	 */
	ChooseMenuActivityV2new activity;

	private String logTag = "ChooseMenuRightPartController";

	/**
	 * Built on the first sort click; the three row layouts and three check icons below stay null
	 * until then, so updateSortState can only run after that click.
	 */
	PopupWindow sortPopup;
	private RelativeLayout defaultSortLayout;
	private RelativeLayout upSortLayout;
	private RelativeLayout downSortLayout;
	private ImageView defaultCheckIcon;
	private ImageView upCheckIcon;
	private ImageView downCheckIcon;

	/**
	 * Width of one waterfall column: the screen width less 12, halved. For example, a 720-wide
	 * screen gives (720 - 12) / 2 = 354.
	 */
	private int itemWidth;

	/**
	 * Holds the pane's views: both lists, the toolbar and the type and search layouts.
	 */
	FoodSearchHolder viewHolder;

	FoodAdapter menuAdapter;
	WaterfallAdapter waterfallAdapter;

	/**
	 * One footer, inflated once and disabled, attached to whichever list gets an adapter.
	 */
	private View footView;

	/**
	 * Set to true once the waterfall scrolls to any category other than index 0; nothing here
	 * resets it.
	 */
	private boolean categoryNotDefault;

	public Handler handler = new ChooseMenuHandler2(this);

	public ChooseMenuRightPartController(ChooseMenuActivityV2new activity,
			View rightView) {
		this.activity = activity;

		this.viewHolder = new FoodSearchHolder(rightView);

		itemWidth = (MiscUtils.getScreenWidth(this.activity) - 12) / 2;

		// Scroll events of the plain food list come to this controller's onScroll and
		// onScrollStateChanged.
		viewHolder.foodListView.setOnScrollListener(this);

		viewHolder.chooseMenuToolBar.getSortButton().setOnClickListener(this);
		viewHolder.chooseMenuToolBar.getListButton().setOnClickListener(this);
		viewHolder.chooseMenuToolBar.getPictureButton().setOnClickListener(this);
		viewHolder.chooseMenuToolBar.getShopButton().setOnClickListener(this);
		viewHolder.chooseMenuToolBar.getSearchButton().setOnClickListener(this);

		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footView = inflater.inflate(R.layout.foot_view, null);
		footView.setEnabled(false);

		// The pane starts in list mode: the list is shown, the waterfall is hidden, and the
		// toolbar offers the picture button instead of the list button. menuListMode is set to
		// match so that later calls take the list branch.
		viewHolder.foodListView.setSelection(0);
		viewHolder.foodListView.setVisibility(View.VISIBLE);
		viewHolder.waterfallListView.setVisibility(View.GONE);
		viewHolder.chooseMenuToolBar.getPictureButton().setVisibility(View.VISIBLE);
		viewHolder.chooseMenuToolBar.getListButton().setVisibility(View.GONE);

		ServerConfig.menuListMode = true;
		footView.setBackgroundResource(R.drawable.view_bg);
		viewHolder.chooseMenuTypeLayout.setOnClickListener(this);
	}

	/**
	 * 更新弹出菜单中的选中状态，并且改变排序方式
	 * 
	 * @param order
	 *            排序方式
	 */
	private void updateSortState(SortOrder order) {
		// Reorders first and then shows only the matching check icon: descend lights the
		// rl_sort_up row and acsend lights the rl_sort_down row.
		activity.applySortOrder(order);
		defaultCheckIcon.setVisibility(order == SortOrder.normal ? View.VISIBLE
				: View.GONE);
		upCheckIcon.setVisibility(order == SortOrder.descend ? View.VISIBLE
				: View.GONE);
		downCheckIcon.setVisibility(order == SortOrder.acsend ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * The first call builds the adapter from the activity's current lists, adds the footer and
	 * installs two listeners: WaterfallScrollListener2 for scroll state and this controller for
	 * waterfall callbacks. Later calls only pass in the current lists and notify, so the footer is
	 * added just once.
	 */
	public final void setupWaterfall() {
		if (waterfallAdapter == null) {

			waterfallAdapter = new WaterfallAdapter(activity, itemWidth,
					activity.foodList, viewHolder.waterfallListView);

			waterfallAdapter.setUserFoods(activity.userFoodList);
			viewHolder.waterfallListView.addFooterView(footView);

			// Its scroll-state callbacks toggle waterfallAdapter's cache, so the adapter must
			// already exist, which it does at this point.
			viewHolder.waterfallListView
					.setOnScrollListener(new WaterfallScrollListener2(this));

			viewHolder.waterfallListView.setAdapter(waterfallAdapter);
			viewHolder.waterfallListView.setWaterfallScrollListener(this);
		} else {
			waterfallAdapter.setFoods(activity.foodList);
			waterfallAdapter.setUserFoods(activity.userFoodList);
			waterfallAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 滚动到指定分类
	 * 
	 * @param categoryIndex
	 *            分类位置索引
	 * @param itemOffset
	 *            在该分类下第几项
	 * @param fromCart
	 *            仅瀑布流模式下使用，为true时以myOffset调用UserFood.addFood
	 * @param myOffset
	 *            传给UserFood.addFood的数值
	 */
	public final void scrollToCategory(int categoryIndex, int itemOffset,
			boolean fromCart, int myOffset) {
		// Both lists are re-enabled before either one is moved.
		viewHolder.foodListView.setEnabled(true);
		viewHolder.waterfallListView.setEnabled(true);

		if (ServerConfig.menuListMode) {
			// The target row is the category's first food index plus the offset; for example, a
			// first index of 10 and an offset of 3 give row 13. In list mode the categories come
			// from foodDetail, and in waterfall mode from activity.foodCategories.
			int newIndex = ((FoodCategory) activity.foodDetail.getCategories()
					.get(categoryIndex)).getFirstFoodIndex() + itemOffset;
			// With a nonzero offset, the row is placed one item-view height below the top, using
			// the view held by the list adapter's holder. An offset of 0 puts the category's first
			// row at the very top.
			if (itemOffset != 0) {
				viewHolder.foodListView.setSelectionFromTop(newIndex,
						activity.getRightPart().menuAdapter.getHolder()
								.getItemView().getHeight());
			} else
				viewHolder.foodListView.setSelection(newIndex);
		} else {
			if (categoryIndex != 0)
				categoryNotDefault = true;

			int newIndex = activity.foodCategories.get(categoryIndex)
					.getFirstFoodIndex() + itemOffset;
			// When fromCart is true, the food at the target position is added to the user's list
			// with myOffset before the scroll, so newIndex must lie inside foodList.
			if (fromCart) {
				Food f = activity.foodList.get(newIndex);
				UserFood.addFood(activity.userFoodList, f, myOffset);
			}

			viewHolder.waterfallListView.scrollToPosition(newIndex);
		}

	}

	/**
	 * Applies the UserOrder extra for request codes 1, 2 and 3 and ignores any other code. Code 1
	 * picks the adapter by mode, code 2 always uses the list adapter, and code 3 uses whichever
	 * adapter exists.
	 */
	protected final void handleResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 1: {
			if (data != null) {
				activity.userOrder = data.getParcelableExtra("UserOrder");
				/*
				 * 判断服务器计算的的userorder是否0或0.0，如果是，清空userfoodlist
				 */
				String _orderprice = activity.userOrder.getOrderTotal();
				// A null total skips the zero check, and the foods are kept.
				if (_orderprice != null
						&& (_orderprice.equals("0") || _orderprice
								.equals("0.0"))) {
					activity.userOrder.getFoods().clear();
				}
				activity.userFoodList = activity.userOrder.getFoods();
				if (ServerConfig.menuListMode) {
					menuAdapter.setUserFoods(activity.userFoodList);
					menuAdapter.notifyDataSetChanged();
				} else {
					// In waterfall mode the grid is made visible, and setupWaterfall builds or
					// refreshes its adapter.
					viewHolder.waterfallListView.setVisibility(View.VISIBLE);
					setupWaterfall();
				}
				activity.refreshCart();
			}
			break;
		}
		case 2: {
			if (data != null) {
				activity.userOrder = data.getParcelableExtra("UserOrder");
				activity.userFoodList = activity.userOrder.getFoods();
				// Unlike code 3, this branch assumes the list adapter already exists; the cart
				// refresh below runs even when data is null.
				menuAdapter.setUserFoods(activity.userFoodList);
				menuAdapter.notifyDataSetChanged();
			}

			activity.refreshCart();
			break;
		}
		case 3: {
			if (data != null) {
				activity.userOrder = data.getParcelableExtra("UserOrder");
				activity.userFoodList = activity.userOrder.getFoods();
				// The list adapter is tried first. In waterfall mode, or before the list adapter
				// exists, the waterfall adapter gets the foods if it has been built.
				if (menuAdapter != null && ServerConfig.menuListMode) {
					menuAdapter.setUserFoods(activity.userFoodList);
					menuAdapter.notifyDataSetChanged();
				} else if (waterfallAdapter != null) {
					waterfallAdapter.setUserFoods(activity.userFoodList);
					waterfallAdapter.notifyDataSetChanged();
				}
				activity.refreshCart();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Writes the label to the toolbar's shop button. Labels shorter than 8 characters get text
	 * size 20 and longer ones get 14, so a 5-character label gets 20 and a 10-character label gets
	 * 14. label must be non-null.
	 */
	public final void setSortLabel(String label) {
		if (label.length() < 8) {
			viewHolder.chooseMenuToolBar.getShopButton().setTextSize(20);
		} else {
			viewHolder.chooseMenuToolBar.getShopButton().setTextSize(14);
		}
		viewHolder.chooseMenuToolBar.getShopButton().setText(label);
	}

	/**
	 * 准备菜单数据，没有菜品时提示并退出点单流程
	 */
	final void checkMenuData() {
		// When foodDetail is present, missing category and food lists are created. Foods are
		// sorted into them by the activity's sortOrder only when foodList was missing, so an
		// existing foodList is kept as it is.
		if (activity.foodDetail != null) {
			if (activity.foodCategories == null) {
				activity.foodCategories = new ArrayList<FoodCategory>();
			}

			if (activity.foodList == null) {
				activity.foodList = new ArrayList<Food>();
				FoodListSorter.sortFoods(activity.foodDetail, activity.foodList,
						activity.foodCategories, activity.sortOrder);
			}
		}

		// 没有菜单数据,弹出提示框
		if (activity.foodList.size() == 0) {
			// The dialog has a single OK button, and its DialogCancelListener2 cancels the dialog
			// and finishes the activity.
			ConfirmDialog2 cd = new ConfirmDialog2(activity);
			cd.setTitleText("提示");
			cd.setMessageText("菜单正在更新中");
			cd.setOkText("确定");
			cd.useSingleButton();
			cd.setOkListener(new DialogCancelListener2(this, cd));
			cd.show();
		}
	}

	/**
	 * Checks the data first. In list mode it then jumps to the top and shows the list before
	 * setupMenuAdapter; in waterfall mode it only calls setupWaterfall and leaves visibility as it
	 * is.
	 */
	public final void refresh() {
		checkMenuData();

		if (ServerConfig.menuListMode) {
			viewHolder.foodListView.setSelection(0);
			viewHolder.foodListView.setVisibility(View.VISIBLE);
			viewHolder.waterfallListView.setVisibility(View.GONE);

			setupMenuAdapter();
		} else {
			setupWaterfall();
		}
	}

	/**
	 * Builds the FoodAdapter on first use, or again after a click has set menuAdapter to null;
	 * otherwise it passes in the current lists and notifies. The cart is refreshed in both cases.
	 */
	final void setupMenuAdapter() {
		if (menuAdapter == null) {
			
			// When loadFoodFromIntent is set, the Intent's "foodList" extra replaces foodList each
			// time the adapter is rebuilt, including after the picture and list toggles.
			if(activity.loadFoodFromIntent) {
				activity.foodList = activity.getIntent().getParcelableArrayListExtra("foodList");			
			}

			menuAdapter = new FoodAdapter(activity, activity.foodList);
			menuAdapter.setUserFoods(activity.userFoodList);

			if (viewHolder.foodListView.getFooterViewsCount() == 0) {
				// Added before setAdapter, which older ListView versions require for footers; the
				// count check stops the footer from being added twice when the adapter is rebuilt.
				viewHolder.foodListView.addFooterView(footView);
			}
			viewHolder.foodListView.setAdapter(menuAdapter);

			// Lets focusable controls inside each row take focus and clicks.
			viewHolder.foodListView.setItemsCanFocus(true);
		} else {
			menuAdapter.setFoods(activity.foodList);
			menuAdapter.setUserFoods(activity.userFoodList);
			menuAdapter.notifyDataSetChanged();
		}

		activity.refreshCart();
	}

	public final FoodAdapter getMenuAdapter() {
		return menuAdapter;
	}

	@Override
	public final void onClick(View v) {

		// A single listener serves the toolbar buttons, the type layout and the three sort-popup
		// rows, dispatching on view id.
		switch (v.getId()) {
		// Tapping the type layout hides it together with both search layouts.
		case R.id.ChooseMenuType: {
			viewHolder.chooseMenuTypeLayout.setVisibility(View.GONE);
			viewHolder.typeSearchLayout.setVisibility(View.GONE);
			viewHolder.typeSearchLayout2.setVisibility(View.GONE);
			break;
		}
		case R.id.btn_changeshop: {
			activity.finish();
			break;
		}
		case R.id.btn_search: {
			// The search button toggles the type layout; hiding it also hides both search layouts.
			if (viewHolder.chooseMenuTypeLayout.getVisibility() == View.GONE) {
				viewHolder.chooseMenuTypeLayout.setVisibility(View.VISIBLE);

			} else {
				viewHolder.chooseMenuTypeLayout.setVisibility(View.GONE);
				viewHolder.typeSearchLayout.setVisibility(View.GONE);
				viewHolder.typeSearchLayout2.setVisibility(View.GONE);
			}
			break;
		}
		// The picture and list buttons swap which of the two is visible, flip the noPicture
		// setting in either direction and rebuild the list adapter from scratch.
		case R.id.btn_picture: {
			viewHolder.chooseMenuToolBar.getPictureButton().setVisibility(View.GONE);
			viewHolder.chooseMenuToolBar.getListButton().setVisibility(View.VISIBLE);
			if (AppSettings.getBooleanSetting("noPicture")) {
				AppSettings.setBooleanSetting("noPicture", false);
				menuAdapter = null;
				setupMenuAdapter();
			} else {
				AppSettings.setBooleanSetting("noPicture", true);
				menuAdapter = null;
				setupMenuAdapter();
			}
			break;
		}
		case R.id.btn_list: {
			viewHolder.chooseMenuToolBar.getPictureButton().setVisibility(View.VISIBLE);
			viewHolder.chooseMenuToolBar.getListButton().setVisibility(View.GONE);
			if (AppSettings.getBooleanSetting("noPicture")) {
				AppSettings.setBooleanSetting("noPicture", false);
				menuAdapter = null;
				setupMenuAdapter();
			} else {
				AppSettings.setBooleanSetting("noPicture", true);
				menuAdapter = null;
				setupMenuAdapter();
			}
			break;
		}
		case R.id.btn_sort: {
			View parent = viewHolder.chooseMenuToolBar.getSortButton();

			if (sortPopup == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.sort_pop_item, null);

				// A full-width, wrap-height window that is not focusable when created; focus is
				// turned on before each show.
				sortPopup = new PopupWindow(popupView,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						false);

				defaultSortLayout = (RelativeLayout) popupView
						.findViewById(R.id.rl_sort_default);
				defaultSortLayout.setOnClickListener(this);

				upSortLayout = (RelativeLayout) popupView
						.findViewById(R.id.rl_sort_up);
				upSortLayout.setOnClickListener(this);

				downSortLayout = (RelativeLayout) popupView
						.findViewById(R.id.rl_sort_down);
				downSortLayout.setOnClickListener(this);

				defaultCheckIcon = (ImageView) popupView
						.findViewById(R.id.iv_default_true);
				upCheckIcon = (ImageView) popupView
						.findViewById(R.id.iv_top_true);
				downCheckIcon = (ImageView) popupView
						.findViewById(R.id.iv_down_true);

			}
			// A background drawable together with focusable and outside-touchable lets an outside
			// touch or the back key dismiss the popup.
			sortPopup.setFocusable(true);
			sortPopup.setOutsideTouchable(true);
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			// Shown at x 0 and y equal to one and a half times the sort button's bottom edge; for
			// example, a bottom of 80 gives y = 80 * 3 / 2 = 120.
			sortPopup.showAtLocation(parent, Gravity.NO_GRAVITY, 0,
					parent.getBottom() * 3 / 2);
			sortPopup.update();
			break;
		}
		// Each sort row applies its order, closes the popup and relabels the sort button.
		case R.id.rl_sort_default: {
			updateSortState(SortOrder.normal);
			sortPopup.dismiss();
			viewHolder.chooseMenuToolBar.getSortButton().setText("  综合排序");
			break;
		}
		case R.id.rl_sort_up: {

			updateSortState(SortOrder.descend);
			sortPopup.dismiss();
			viewHolder.chooseMenuToolBar.getSortButton().setText("价格高到低");
			break;
		}
		case R.id.rl_sort_down: {
			updateSortState(SortOrder.acsend);
			sortPopup.dismiss();
			viewHolder.chooseMenuToolBar.getSortButton().setText("价格低到高");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Logs a fixed message on every scroll callback of the food list.
		Log.i("jdoe", "\u6eda\u6ca1\u6eda\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f");

	}

}
