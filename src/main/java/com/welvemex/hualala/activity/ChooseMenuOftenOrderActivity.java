/*
 * Shows the user's frequently ordered dishes for one shop and lets them confirm the order from
 * this screen. onCreate reads the UserOrder and the food category list from the starting intent,
 * shows a loading dialog and asks OrderRequest for the shop's often-ordered list, with the answer
 * going to requestListener. showOftenFoods matches each returned entry against the categories and
 * hands the matched Food objects and the order's selected foods to a FoodAdapter. The Next button
 * checks the total and minimum amount before sending a confirm request; Back or the back key hands
 * the UserOrder back to the menu screen as the result.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvemex.hualala.adapter.FoodAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserOftenFood;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.Field;
import com.welvemex.hualala.json.FieldFactory;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ChooseMenuOftenOrderActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout contentLayout;
	RelativeLayout emptyLayout;
	private String shopId;
	ArrayList<UserFood> selectedFoods;
	ArrayList<FoodCategory> foodCategories;
	private UserOrder userOrder;
	FoodAdapter adapter;
	ListView listView;

	/**
	 * Category of the previous often-order entry; as a field it is never reset, so its value
	 * carries over from one call of showOftenFoods to the next.
	 */
	String lastCategoryName;
	/**
	 * Matched dishes in display order; rebuilt on every call of showOftenFoods and used as the
	 * adapter's data.
	 */
	ArrayList<Food> oftenFoods;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Built with this activity when the object is created; both the often-order query and the
	 * order confirmation report to this one listener.
	 */
	ResultListener requestListener = new OftenOrderResultListener(this);

	// 根据常点菜列表从菜品分类中找出对应的菜品并显示，同一菜品只显示一次
	void showOftenFoods(ArrayList<UserOftenFood> oftenList) {
		int size = oftenList.size();
		oftenFoods = new ArrayList<Food>();
		int categoryCount = foodCategories.size();
		// Holds IDs already added; Stack.search returns -1 for an absent ID, so a dish named by
		// several entries is listed once, at its first position.
		Stack<Integer> addedFoodIds = new Stack<Integer>();
		for (int i = 0; i < size; i++) {
			int oftenFoodId = oftenList.get(i).getFoodId();
			String categoryName = oftenList.get(i).getCategoryName();
			// An entry opens a new group unless its category equals the previous entry's; e.g.
			// entries in categories A, A, B give their dishes show types 1, 0, 1.
			boolean newCategory = !(lastCategoryName != null && categoryName.equals(lastCategoryName));
			lastCategoryName = categoryName;
			for (int j = 0; j < categoryCount; j++) {
				if (foodCategories.get(j).getName().equals(categoryName)) {
					// Only categories whose name matches the entry are scanned, and the break
					// stops at the first dish with the same ID; that Food object from the category
					// list is changed in place and reused.
					for (int k = 0; k < foodCategories.get(j).getFoods().size(); k++) {
						Food food = (Food) foodCategories.get(j).getFoods().get(k);
						int foodId = food.getFoodID();
						if (foodId == oftenFoodId) {
							if (newCategory) {
								food.setShowType(1);
							} else {
								food.setShowType(0);
							}
							if (addedFoodIds.search(Integer.valueOf(foodId)) == -1) {
								addedFoodIds.add(Integer.valueOf(foodId));
								oftenFoods.add(food);
							}
							break;
						}
					}
				}
			}
		}
		// A new adapter is built on each call, over the matched dishes, with the order's selected
		// foods passed in alongside them.
		adapter = new FoodAdapter(this, oftenFoods);
		adapter.setUserFoods(selectedFoods);
		adapter.setFoodListMode();
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_menu_often_order);
		initTitleBar();
		contentLayout = (RelativeLayout) this.findViewById(R.id.often_order_rel);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.often_order_no_rel);
		listView = (ListView) this.findViewById(R.id.often_order_listv);

		// 获取传过来的数据
		Intent callerIntent = getIntent();
		// userOrder is used on the next line and foodCategories later in showOftenFoods, so the
		// caller must supply both extras.
		userOrder = callerIntent.getParcelableExtra("UserOrder");
		foodCategories = callerIntent.getParcelableArrayListExtra("FoodTypeList");
		shopId = userOrder.getShopId();
		// 添加已点进的菜
		selectedFoods = userOrder.getFoods();

		titleBar.setTitleText("我的常点菜");
		titleBar.setRightButtonVisible(false);
		titleBar.refreshLayout();
		// A dialog is created and shown only if none exists yet.
		if (loadingView == null) {
			loadingView = new LoadingDialog(this);
			loadingView.show();
		}
		new OrderRequest(this);

		// Asks for page 1 with up to 20 entries, so at most those entries reach showOftenFoods.
		RequestParams params = new RequestParams(1);
		params.put("record.shopID", shopId);
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		OrderRequest.queryOftenOrder(params, requestListener);
	}

	private void returnToMenu() {
		Intent menuIntent = new Intent();
		menuIntent.setClass(this, ChooseMenuActivityV2new.class);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("UserOrder", userOrder);
		menuIntent.putExtras(mBundle);
		this.setResult(RESULT_OK, menuIntent);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			returnToMenu();
		}
		// Returning false leaves the key event unhandled, but returnToMenu has already set the
		// result and finished the activity.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			returnToMenu();
			break;

		case R.id.RelativeLayoutNext:
			boolean flag = true;
			String totalFeeStr = userOrder.getOrderTotal();

			// A total of "0", "0.0" or "" counts as empty; the first message is shown when dishes
			// are selected but the total is empty, the second when nothing is selected. A null
			// total skips both checks.
			if (selectedFoods.size() > 0 && totalFeeStr != null && (totalFeeStr.equals("0") || totalFeeStr.equals("0.0") || totalFeeStr.equals(""))) {
				ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip1));
				flag = false;
			} else if (totalFeeStr != null && (totalFeeStr.equals("0") || totalFeeStr.equals("0.0") || totalFeeStr.equals(""))) {
				ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip2));
				flag = false;
			}
			double minamount = userOrder.getMinAmount();

			// This check runs even after a message above, so a total of "0" with a minimum of 30
			// shows a second message; a total of 25.0 against a minimum of 30 also blocks the
			// request.
			if (minamount > 0) {
				if (totalFeeStr != null && !totalFeeStr.equals("")) {
					double totalFee = NumberUtils.parseDouble(totalFeeStr);
					if (totalFee < minamount) {
						ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip3));
						flag = false;
					}
				}
			}
			if (flag == true) {
				loadingView = new LoadingDialog(this, "订单确认中，先吃两口～～", R.anim.loading);
				loadingView.show();
				new OrderRequest(this);
				RequestParams params = new RequestParams(1);

				// Keys and values carry literal single quotes, e.g. the flag is sent as a quoted
				// empty string, and are passed to confirmOrder in that form.
				HashMap orderParams = new HashMap();
				orderParams.put("'orderKey'", "'" + userOrder.getOrderKey() + "'");
				orderParams.put("'flag'", "''");
				// 每个已点菜品的每个规格生成一条记录
				List foodList = new ArrayList();
				int foodCount = selectedFoods.size();
				for (int i = 0; i < foodCount; i++) {
					int unitCount = selectedFoods.get(i).getUnits().size();
					for (int j = 0; j < unitCount; j++) {
						UserFoodUnit unit = (UserFoodUnit) selectedFoods.get(i).getUnits().get(j);
						// A dish with two units gives two records, each holding shopID, foodUnitID
						// and foodAmount wrapped in single quotes.
						foodList.add(FieldFactory.newRecord(new Field[] {
								FieldFactory.newField("'shopID'", "'" + userOrder.getShopId() + "'"),
								FieldFactory.newField("'foodUnitID'", "'" + unit.getFoodUnitId() + "'"),
								FieldFactory.newField("'foodAmount'", "'" + unit.getFoodAmount() + "'") }));
					}
				}
				OrderRequest.confirmOrder(params, requestListener, foodList, orderParams);
			}
			break;
		default:
			break;
		}
	}
}
