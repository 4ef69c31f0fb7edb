/*
 * Shows the order-confirmation screen for an order passed in by Intent, then lets the user submit
 * it. onCreate reads the order, its selected foods, the menu list and the time rules, and either
 * builds a DiscountSection controller or loads a cached pickup address. Each onResume sorts and
 * cleans the selected foods, groups them by category into one table per group, and then either
 * refreshes the controller or queries the user's addresses through orderCallback.
 * onOrderDataChanged recomputes the total after quantities change, and submitOrder checks that
 * total before sending the foods and order fields through OrderRequest. The shared order and foods
 * objects are changed in place along this path.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.FoodAdapter;
import com.welvemex.hualala.adapter.OrderConfirmationItemView;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.TimeRule;
import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.listener.OrderDataListener;
import com.welvemex.hualala.json.Field;
import com.welvemex.hualala.json.FieldFactory;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class OrderConfirmationActivity extends BaseActivity implements View.OnClickListener, OrderDataListener {
	
	/**
	 * Set from the shop's minimum-amount string on each checkMinConsume call, so it holds the
	 * minimum of the last check.
	 */
	public  double minConsume;
	//已选菜品
	private ArrayList<UserFood> foods;
	ArrayList<Food> foodList;
	private ArrayList<TimeRule> timeRules;
	//已选菜品适配器
	private FoodAdapter foodAdapter;
	//该订单
	UserOrder order;
	//上次服务的地址
	UserAddressInfo defaultAddress;
	//本次服务的地址
	UserAddressInfo selectedAddress; 
	//服务的地址列表
	ArrayList<UserAddressInfo> addressList;

	/**
	 * Both are used only by onResume's group-head marking and are reset at the start of every
	 * resume.
	 */
	private boolean hasSelectedGroup; 
	private String currentGroup;
	//餐料信息
	private LinearLayout foodListLayout;
	private LinearLayout tableHeaderLayout;
	private RelativeLayout haveBoughtLayout;
	private Button footButton;
	private ImageView haveBoughtArrow;
	private boolean expanded = true;
	private TextView priceView;
	/**
	 * Read from the "orderSreverFeature" extra; only the exact value
	 * "commonreserve_order,justeat_order" takes the DiscountSection path in onCreate and onResume.
	 */
	private String serverFeature = "";
	
	OrderFormController orderMode;
	/**
	 * One callback serves both the address query in onResume and the order submission in
	 * submitOrder.
	 */
	ResultListener orderCallback = new OrderConfirmationCallback(this);
	
	Comparator<UserFood> foodComparator = new FoodOrderComparator2(this);
	
	public Handler handler = new OrderConfirmationHandler(this);	
	/**
	 * Builds one vertical table per group, in the order the groups were pushed, because a Stack
	 * iterates from bottom to top. Each unit of each food becomes one item row. Only the first
	 * unit of the first food in a group is flagged as the group header.
	 */
	private void showFoodGroups(Map<String, List<UserFood>> userFoodMap, Stack<String> foodGroups) {
		Iterator<String> groupIter = foodGroups.iterator();
		while (groupIter.hasNext()) {
			LinearLayout tableLayout = new LinearLayout(OrderConfirmationActivity.this);
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			tableLayout.setBackgroundResource(R.drawable.tableicon_bg);
			
			List<UserFood> groupFood = userFoodMap.get(groupIter.next());
			int foodGroupSize = groupFood.size();
			for (int j = 0; j < foodGroupSize; j++) {
				boolean isFoodGroup = j == 0 ? true : false;
				int size = groupFood.get(j).getUnits().size();
				for (int k = 0; k < size; k++) {
					boolean isFoodFirstUnit = k == 0 ? true: false;
					float amount = groupFood.get(j).getUnits().get(k).getAmount();
					
					OrderConfirmationItemView itemView = new OrderConfirmationItemView(OrderConfirmationActivity.this);
					float p = groupFood.get(j).getUnits().get(k).getPrice();
					String amountStr = "";
					// A price of zero or below is shown with the unit's actual price after the ×.
					// For example, amount 2 with price -1 shows 2.0 × the actual price.
					if (p <= 0f) { // 价格为负数时，表示是时价
						amountStr = amount + " × " + groupFood.get(j).getUnits().get(k).getActualPrice();
					} else {
						amountStr = amount + " × " + groupFood.get(j).getUnits().get(k).getPrice();
					}
					
					itemView.bindUserFood(groupFood.get(j), groupFood.size(), p, amountStr, groupFood.get(j).getUnits().get(k).getUnitName(), isFoodGroup &&  isFoodFirstUnit);
					tableLayout.addView(itemView);
				}
			}
			// 输出该组中的所有餐料
			foodListLayout.addView(tableLayout);
			// This empties only the per-group list built in onResume's map, not the foods list
			// itself.
			groupFood.clear();
		}	
	}


	
	/**
	 * A non-empty server message is shown as given. Otherwise the known codes are mapped to fixed
	 * texts, and any other code leaves the message null. The single OK button passes the code on
	 * to DialogButtonListener.
	 */
	public final void showOrderError(int errorCode, String errorMessage) {
		
		ConfirmDialog2 dialog = new ConfirmDialog2(this);
		dialog.setTitleText("提示");

		if(TextUtils.isEmpty(errorMessage)){
			if(20000 == errorCode){
				errorMessage = "订单已取消";
			}else if(20001 == errorCode){
				errorMessage = "菜品和菜单不匹配,请重新选择";
			}else if(20002 == errorCode){
				errorMessage = "订单不合法,请重新选择";	
			}else if(20003 == errorCode){
				errorMessage = "订单已支付";
			}else if(20006 == errorCode){
				errorMessage = "暂不支持该种业务子类型，请重新选择";
			}else if(20007 == errorCode){
				errorMessage = "木有达到最低消费，再加几个菜~";
			}else if(20009 == errorCode){
				errorMessage = "订单已被支付";
			}else{
				errorMessage = null;
			}
		}

		dialog.setMessageText(errorMessage);
		dialog.setOkText("确定");
		dialog.useSingleButton();
		dialog.setOkListener(new DialogButtonListener(this, dialog, errorCode));
		dialog.show();
	}
	
	/**
	 * Returns false only when a positive minimum is set, the price is non-empty and the price is
	 * below it; in that case handler message 3 is sent. In every other case the incoming flag is
	 * returned unchanged, so an earlier failure stays false. Example: minimum "50" with total
	 * "42.5" gives false.
	 */
	private boolean checkMinConsume(boolean b, String price, String str) {
    	minConsume = NumberUtils.toDouble(str);
    	if (minConsume > 0d) { // 设置了最低消费
    		if (!TextUtils.isEmpty(price)) {
        		if (NumberUtils.toDouble(price) < minConsume) {
        			handler.sendEmptyMessage(3);
    				b = false;
        		}
        	}
    	}
		return b;
	}

	// 取第3到第7位字符转为整数，长度不足时返回0
	static int extractNumber(String s) {
		return s.length() > 6 ? NumberUtils.toInt(s.substring(2, 7)) : 0;
	}

	/**
	 * Passes the order as a parcel and marks the caller with beforeView 9. The result comes back
	 * with request code 1, which this class's onActivityResult has no case for.
	 */
	static void openPayInfo(OrderConfirmationActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, OrderPayInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", activity.order);
		intent.putExtras(bundle);
		intent.putExtra("beforeView", 9);
		activity.startActivityForResult(intent, 1);
	}
	
	/**
	 * Steps run in this order: invoice check, zero-total check, minimum-consumption check, then
	 * building and sending the request. Each later step only lowers the validation flag.
	 */
	final void submitOrder() {
		if (orderMode.validateInvoice()) {
			String orderTotal = order.getOrderTotal();
			boolean isValidated = true;
			
			// A total of "0", "0.0" or "" gives tip1 when foods remain and tip2 when none remain.
			// A null total skips both.
			if(foods.size()>0&&orderTotal!=null&&(orderTotal.equals("0")||orderTotal.equals("0.0")||orderTotal.equals(""))){
				ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip1));
				isValidated = false;
			}
			else if(orderTotal!=null&&(orderTotal.equals("0")||orderTotal.equals("0.0")||orderTotal.equals(""))){
				ToastUtils.show(HualalaApp.getInstance().getString(R.string.choosen_menu_tip2));
				isValidated = false;
			}
			
			// 判断是否已达到最低消费
        	if ("10".equals(orderMode.getRemark())) {
        		isValidated = checkMinConsume(isValidated, orderTotal, 
        				order.getShopInfo().getOrderParams().getCommonreserveMinAmount());
        	}else if ("11".equals(orderMode.getRemark())) {
        		isValidated = checkMinConsume(isValidated, orderTotal, 
        				order.getShopInfo().getOrderParams().getJusteatMinAmount());
        	}else if ("20".equals(orderMode.getRemark())) {
        		isValidated = checkMinConsume(isValidated, orderTotal,
        				order.getShopInfo().getOrderParams().getTakeawayMinAmount());
        	}else if("21".equals(orderMode.getRemark())){
        		isValidated = checkMinConsume(isValidated, orderTotal,
        				order.getShopInfo().getOrderParams().getTakeoutMinAmount());
        	}

        	if(isValidated){//通过验证
        	loadingView = new LoadingDialog(OrderConfirmationActivity.this, "正在提交您的订单！先吃两口....",R.anim.loading);
    		loadingView.show();
    		OrderRequest orderApi = new OrderRequest(OrderConfirmationActivity.this);
    		
    		RequestParams params = new RequestParams(1);
    		// This must run before the map is filled, because orderSubtype is read back from
    		// getOrderType.
    		order.setOrderType(orderMode.getRemark());
    		final UserOrder userOrder = order;
    		final ResultListener callback = orderCallback;
    		
    		final List<UserFood> userFoods= foods;
        	HashMap<String, String> params2 = new HashMap<String, String>();
        	
        	String orderKey = userOrder.getOrderKey() == null ? "" : userOrder.getOrderKey();
        	CommonUtils.putQuoted(params2, "orderType", userOrder.getOrderMode());
        	//业务子类型
        	CommonUtils.putQuoted(params2, "orderSubtype", userOrder.getOrderType());
        	CommonUtils.putQuoted(params2, "orderKey", orderKey);
        	// The first eight characters go to dateValue and characters 9 to 12 go to timeID.
        	// Shorter strings send "0" for both.
        	if (userOrder.getFormattedTime().length() >= 12) {
        		CommonUtils.putQuoted(params2, "dateValue", userOrder.getFormattedTime().substring(0, 8));
                CommonUtils.putQuoted(params2, "timeID", userOrder.getFormattedTime().substring(8, 12));
        	}
        	else {
        		CommonUtils.putQuoted(params2, "dateValue", "0");
        		CommonUtils.putQuoted(params2, "timeID", "0");
        	}
        	
        	CommonUtils.putQuoted(params2, "shopID", userOrder.getShopId());
        	CommonUtils.putQuoted(params2, "userMobile", userOrder.getUserMobile());
        	CommonUtils.putQuoted(params2, "userName", userOrder.getUserName());
        	CommonUtils.putQuoted(params2, "userSex", userOrder.getUserSex());
        	CommonUtils.putQuoted(params2, "orderRemark", userOrder.getOrderRemark());
        	//发票抬头
        	CommonUtils.putQuoted(params2, "invoiceTitle",userOrder.getInvoiceTitle());
        	//外卖地址
        	CommonUtils.putQuoted(params2, "takeoutAddress", userOrder.getTakeoutAddress());
        	
        	// The person count is sent for every order mode except "1".
        	if(!"1".equals(userOrder.getOrderMode())){
        		CommonUtils.putQuoted(params2, "person", userOrder.getPerson());
        	}

        	// Adds one record per food unit, not per food. Keys and values are wrapped in single
        	// quotes, and the remark joins taste and remark with a space.
        	List foodArray = new ArrayList();
        	final int foodSize = userFoods.size();
        	for(int i=0;i<foodSize;++i){
        		for(int j=0;j<userFoods.get(i).getUnits().size();++j)	{
        			foodArray.add(FieldFactory.newRecord(new Field[] {
        					FieldFactory.newField("'foodUnitID'", "'" + userFoods.get(i).getUnits().get(j).getUnitId() + "'"),//餐料标识
        					FieldFactory.newField("'foodAmount'", "'" + userFoods.get(i).getUnits().get(j).getAmount() + "'"),//餐料数量
        					FieldFactory.newField("'foodRemark'", "'" + userFoods.get(i).getUnits().get(j).getTaste()+" "+userFoods.get(i).getUnits().get(j).getRemark()+"'")}));	
        		}
        	}

        	// The loading dialog is not closed here; the response goes to orderCallback.
        	orderApi.submit(params, callback, foodArray, params2);
        	}
		}
	}

	private void setupTitleBar() {
		titleBar.setTitle("核对订单");
		titleBar.showNextButton(false);
		titleBar.update();
	}

	/**
	 * First drops every food whose units all have amount 0; a food with no units also matches,
	 * since 0 equals its size. The i-- and size-- keep the loop on the element that shifted into
	 * the removed slot.
	 */
	@Override
	public final void onOrderDataChanged() {
		int size = foods.size();
		for (int i = 0; i < size; i++) {
			//用于判断foods中的food是否为0
			int count=0;
			for (int t = 0; t < foods.get(i).getUnits().size(); t++) {
				if(foods.get(i).getUnits().get(t).getAmount()== 0){
					count=count+1;
				}
			}
			if(count==foods.get(i).getUnits().size()){
				foods.remove(i);
				i--;
				size--;
			}
		}
		foodAdapter.notifyDataSetChanged();
		
		// Sums amount times price, using the actual price when the price is negative. Example: 2 ×
		// 12.5 plus 1 × (price -1, actual 30) gives 55.
		double p = 0f;
		int size2 = foods.size();
		for(int i=0;i<size2;++i) {
			UserFood f = foods.get(i);
			int _size = f.getUnits().size();
			
			for(int j=0;j<_size;++j) {
				float p2 = f.getUnits().get(j).getPrice();
				if(p2 < 0){ 
					p2 = f.getUnits().get(j).getActualPrice();
				}

				p+=f.getUnits().get(j).getAmount()*p2;
				
			}
		}

		order.setOrderTotal("" + CommonUtils.formatPrice("" + p));
		
		setupTitleBar();
		// The screen closes once every food has been removed.
		if(foods.size()==0) {
			finish();
		}
	}

	public final ArrayList<TimeRule> getTimeRules() {
		return this.timeRules;
	}


	public final UserOrder getOrder() {
		return order;
	}
	
	public final UserAddressInfo getSelectedAddress() {
		return selectedAddress;
	}



	public final void clearTableHeader() {
		tableHeaderLayout.removeAllViews();
	}

	public void setTableHeaderView(View headerView) {
		tableHeaderLayout.addView(headerView);
	}

	public final void closeActivity() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			// A successful address pick stores the returned address, then rebuilds and refreshes a
			// MealTimeSection controller.
			case 2:
			if(resultCode==RESULT_OK){
				selectedAddress = data.getParcelableExtra("userAddressInfo");
				orderMode = new MealTimeSection(OrderConfirmationActivity.this, defaultAddress);
				orderMode.refresh();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Toggles the food list between visible and gone, swapping the arrow image to match. The
		// list starts expanded.
		case R.id.HaveBoughtRelativeLayout:
			expanded = !expanded;
			if(expanded) {
				foodListLayout.setVisibility(View.VISIBLE);
				haveBoughtArrow.setImageResource(R.drawable.unfold_image);
			}
			else {
				foodListLayout.setVisibility(View.GONE);
				haveBoughtArrow.setImageResource(R.drawable.unfold_item);
			}
				break;
		case R.id.RelativeLayoutBack:
			finish();
			break;
		// The title-bar next button and the footer button both run the same submitOrder path.
		case R.id.RelativeLayoutNext:
			//点击下订单按钮，提交已选项
			submitOrder();
			break;
		case R.id.footViewLinearLayout:
			submitOrder();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.order_confirmation);
		initTitleBarBothButtons();

		foodListLayout = (LinearLayout)findViewById(R.id.OrderInfoRelativeLayout);
		tableHeaderLayout = (LinearLayout)findViewById(R.id.OrderInfoLinearLayout);
		
		haveBoughtLayout = (RelativeLayout)findViewById(R.id.HaveBoughtRelativeLayout);
		haveBoughtLayout.setOnClickListener(this);
		
		footButton = (Button)findViewById(R.id.footViewLinearLayout);
		footButton.setOnClickListener(this);
		
		haveBoughtArrow = (ImageView)findViewById(R.id.HaveBoughtImageView);
		priceView = (TextView)findViewById(R.id.HaveBoughtPrice);
		Intent srcIntent = this.getIntent();
		order = srcIntent.<UserOrder>getParcelableExtra("UserOrder");
		foods = this.order.getFoods();		
		foodList = srcIntent.<Food>getParcelableArrayListExtra("foodList");
		
		UserOrder order = this.order;
		// Time rules from the Intent take priority. If the extra is absent, the rules are loaded
		// by the order's shop id.
		ArrayList<TimeRule> timeRules = srcIntent.<TimeRule>getParcelableArrayListExtra("timeRuleList");;
		if (timeRules != null) {
			this.timeRules = timeRules;
		}
		else {
			this.timeRules = TimeRule.loadRuleList(order.getShopId());
		}	
		serverFeature=srcIntent.getStringExtra("orderSreverFeature");
		priceView.setText("¥ "+ CommonUtils.formatPrice(order.getOrderTotal()));
		
		setupTitleBar();
		
		if(!TextUtils.isEmpty(serverFeature)&&serverFeature.equals("commonreserve_order,justeat_order")){
			orderMode = new DiscountSection(OrderConfirmationActivity.this);
		}else{
			// When no address is cached, an empty UserAddressInfo is used so defaultAddress is
			// never null on this path.
			if(CacheHelper.loadAddress("ZITI_USERADDRESS_INFO")!=null){
				defaultAddress = CacheHelper.loadAddress("ZITI_USERADDRESS_INFO");
			}else{
				defaultAddress = new UserAddressInfo();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on a back key-down and still reports the event as not consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		currentGroup = null;
		hasSelectedGroup = false;
		// Sorting first puts same-category foods next to each other, so a category change while
		// scanning marks a new group head (1) and a repeat marks 0. Foods with no non-zero unit
		// are removed in place.
		Collections.sort(foods, foodComparator);
		int size = foods.size();
		for(int i=0;i<size;++i){
			boolean res = false;
			for (int t = 0; t < foods.get(i).getUnits().size(); t++) {
				UserFoodUnit item = foods.get(i).getUnits().get(t);
	        	if (item != null && item.getAmount() != 0) {
	        		res = true;
	        	}
			}
			
			if (res) { // 菜品有数量，有效
				String temp = foods.get(i).getCategory();
				if (currentGroup != null && !currentGroup.equals(temp)) {
					currentGroup = temp;
					foods.get(i).setGroupHead(1);
				}
				else if (currentGroup != null && currentGroup.equals(temp)) {
					foods.get(i).setGroupHead(0);
				}
				else if (!hasSelectedGroup){
					currentGroup = temp;
					hasSelectedGroup = true;
					foods.get(i).setGroupHead(1);
				}
			}
			else {
				foods.remove(i);
				i--;
				size--;
			}
		}
		
		// Clears the old tables, strips zero-amount units from each remaining food's own unit
		// list, and drops foods left with no units. The map keeps each category's foods, and the
		// Stack keeps the categories in first-seen order; search returns -1 for a category not yet
		// seen.
		foodListLayout.removeAllViews();
		Stack<String> foodGroups = new Stack<String>();
		int _size = foods.size();
		Map<String, List<UserFood>> userFoodMap = new HashMap<String, List<UserFood>>();
		for(int i=0;i<_size;) {
			
			UserFood f = foods.get(i);
			int foodUnitSize = f.getUnits().size();
			for (int j=0;j<foodUnitSize;) {
				if (f.getUnits().get(j).getAmount() == 0) {
					f.getUnits().remove(j);
					foodUnitSize--;
				}
				else {
					j++;
				}
			}
			if (foodUnitSize == 0) {
				foods.remove(i);
				_size--;
				continue;
			}
			String s = f.getCategory();
			i++;
			if (foodGroups.search(s) == -1) {
				List<UserFood> list = new ArrayList<UserFood>();
				list.add(f);
				foodGroups.add(s);
				
				userFoodMap.put(s, list);
				
			}
			else {
				List<UserFood> list = userFoodMap.get(s);
				list.add(f);
			}
		}
		
		showFoodGroups(userFoodMap, foodGroups);
		// Uses the same feature test as onCreate. Otherwise it shows a loading dialog and queries
		// the current user's addresses, with the result going to orderCallback.
		if((!TextUtils.isEmpty(serverFeature))&&(serverFeature.equals("commonreserve_order,justeat_order"))){
			orderMode.refresh();	
			
		}else {// 查询用户地址
			loadingView = new LoadingDialog(OrderConfirmationActivity.this, "载入中!先吃两口....",R.anim.loading);
			loadingView.show();
			UserApi userApi = new UserApi(OrderConfirmationActivity.this);
			RequestParams params = new RequestParams(3);
			params.put("property.userID", UserInfo.getInstance().getUserId());
			userApi.queryAddress(params, orderCallback);
		}

	}


	
	

}
