/*
 * Shop detail screen that loads one shop's data, fills its sections and routes the user to
 * reservation, takeout, card, map, phone or QR-scan flows. onCreate binds every view and calls
 * loadShopInfo, and every network request passes the single resultCallback listener, so that
 * listener decides what runs after each response. updateShopView fills the screen from shopInfo
 * and shopData, and both must be set before it runs. Scan results come back through
 * onActivityResult into handleQrResult and later into handleMenuClick or openOrderMode, which read
 * qrCode and shopData and hand a freshly built userOrder to the next screen. onResume reloads card
 * info whenever cardPackage is set.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.Comment;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.PromotionRuleDs;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.ScanWaitingDialog;
import com.welvemex.hualala.ui.TextViewNew;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ActivityHelper;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;

public class ShopMainActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Read from the "shopId" extra. Every request sends it, and it is part of the keys used to
	 * find a cached order: AppSettings.getShopMenuSaveTime(shopId) and "UserOrder" + mode + "_" +
	 * shopId.
	 */
	String						shopId;

	TextView					cardFailText;

	RelativeLayout				cardLayout;

	LinearLayout				cardIntroLayout;

	LinearLayout				cardIntroLayout2;

	/**
	 * Passed to the card detail, registration and payment screens. While it is non-null, each
	 * onResume calls loadShopGroup to refresh card info.
	 */
	CardPackageInfo				cardPackage;

	QROrderParamsDs				qrOrderParams;

	TextView					cardTitle;
	TextView					cardBalance;
	TextView					cardPoint;

	Button						cardPayButton;

	Button						cardRegisterButton;

	/**
	 * Read by updateShopView, goReserve, goTakeout and the dial/location clicks. When it is null,
	 * updateShopView skips everything except the title bar reset.
	 */
	ShopInfo					shopInfo;

	/**
	 * Source of order params, promotion rules, time rules, comments and recommended foods. Callers
	 * read element 0 of getOrderParams() and getPromotionRules(), so each list must hold at least
	 * one entry before updateShopView, openOrderMode or goReserve runs.
	 */
	OrderInfo					shopData;

	/**
	 * Comes from the "UserOrder" extra, from restoreOrder, or from a rebuild in the QR flows. It
	 * is sent to the next screen as the "UserOrder" Parcelable.
	 */
	UserOrder					userOrder;

	/**
	 * Read from the "beforeView" extra. onCreate replaces a value of 0 (missing) with
	 * AppSettings.getShopViewBefore().
	 */
	private int					beforeView;

	/**
	 * When it is non-empty, onCreate calls initTitleBar2 before the shop data has loaded.
	 */
	private String				shopName;

	private RelativeLayout		addressLayout;

	private TextView			addressText;
	private RelativeLayout		phoneLayout;

	private TextView			phoneText;
	private RelativeLayout		lineLayout;
	private RelativeLayout		couponLayout;
	private TextView			timeText;
	ScrollView					scrollView;
	private RelativeLayout		promotionLayout;

	private RelativeLayout		reserveEntry;
	private RelativeLayout		dineInEntry;
	private RelativeLayout		payEntry;
	private RelativeLayout		takeoutEntry;

	private TextView			reserveButtonText;
	private TextView			shopNameText;
	private ImageView			statusImage;
	private RatingBar			ratingBar;
	private TextView			consumeText;
	private TextView			orderCountText;
	private TextView			labelText;
	
	private RelativeLayout		takeoutLayout;
	private RelativeLayout		reserveLayout;
	private RelativeLayout		pickupLayout;
	private RelativeLayout		deliveryLayout;
	
	private TextViewNew			ticketText;
	private ImageView			sendImage;
	private TextViewNew			sendText;
	
	private TextViewNew			orderNoticeText;
	
	private RelativeLayout		noticeLayout;

	private Button				addressButton;

	private Button				phoneButton;
	
	private LinearLayout			reserveInfoLayout;
	
	private ImageView      	 		reserveIcon;
	
	private LinearLayout			takeoutInfoLayout;
	
	private TextView takeoutNoticeTitle;
	
	private RelativeLayout takeoutNoticeLayout;
	private View				noticeLine;
	
	/**
	 * Read from the "orderSreverFeature" extra and forwarded unchanged to the menu screen.
	 * goReserve and goTakeout close this screen only when it equals one exact comma-joined string.
	 */
	private String orderFeature;

	/**
	 * Stays null until updateShopView finds a non-empty shop promotion string. goReserve then
	 * passes it into the order as shop promotion info.
	 */
	private String deliveryText;
		
	private TextView    takeoutBusinessTime;
	private TextView    pickupBusinessTime;
	
	private Button        takeoutOrderButton;
	
	private TextView takeoutTitle;
	
	private TextView takeoutNoticeText;
	
	private ImageView			takeoutImage;
	
	private TextView      	 		reserveTime;
	
	private TextViewNew 			recommendText;
	
	private LinearLayout			recommendLayout;

	private RelativeLayout commentLayout;
	
	private TextView commentCount;
	
	private RelativeLayout otherShopLayout;
	
	private ImageView			topImage;
	
	private TextView 	userNickName;
	
	private TextView 	commentTime;
	
	private TextView 	commentTotal;
	
	private TextView 	commentRecommend;
	
	private ImageView			reserveFastIcon;
	
	private TextView 	commentFood;
	
	private TextView 	commentEnv;
	
	private TextView 	commentSever;
	
	private RatingBar 	commentRating;
	
	private ImageView			dineInIcon;
	
	private ImageView			payIcon;
	
	private TextView			dineInText;
	
	private TextView			payText;
	
	public ImageView 			foodImage;

	/**
	 * Read by handleMenuClick, openOrderMode and submitQrOrder. Of these, only submitQrOrder
	 * checks it for null.
	 */
	QRCodeMb qrCode;
	String qrContent;
	  /**
	   * One listener instance, built with this activity, handles every request made here. It is
	   * shared by the shop info, card info, last order, QR scan, table check and QR order calls.
	   */
	  ResultListener resultCallback = new ShopMainRequestCallback(this);

	
	/**
	 * 恢复相应的userOrder
	 * @param map
	 */
	private void restoreOrder(HashMap<String,String> map) {
		// Rebuilds userOrder from a flat string map. Header fields use fixed keys: "dateValue"
		// goes to the order time and "timeID" goes to the order date. Food and unit fields use
		// indexed keys.
		userOrder = new UserOrder();
		userOrder.setOrderKey(map.get("orderKey"));
		userOrder.setOrderTime(map.get("dateValue"));
		userOrder.setOrderDate(map.get("timeID"));
		userOrder.setPerson(map.get("person"));
		userOrder.setOrderTotal(map.get("orderTotal"));

		// Reads at most 50 foods and stops at the first index whose "foodID" value parses to 0.
		// Indexes after such a gap are never read.
		for (int foodIndex = 0; foodIndex < 50; foodIndex++) {
			
			int foodid = NumberUtils.toInt(map.get("foodID" + foodIndex));
			if ( foodid == 0) {
				break;
			};
			int id = NumberUtils.toInt(map.get("ID" + foodIndex));
			String foodName = map.get("foodName" + foodIndex);
			String foodType = map.get("foodType" + foodIndex);
			int unitCount = NumberUtils.toInt(map.get("sizeUnit" + foodIndex));

			UserFood food = new UserFood();
			food.setId( id);
			food.setFoodId( foodid);
			food.setFoodName(foodName);
			food.setFoodType(foodType);

			// "sizeUnit" + food index gives the unit count. A count of 0 produces a food with no
			// units, and that food is still added to the order.
			for (int unitIndex = 0; unitIndex < unitCount; unitIndex++) {
				
				// The unit keys join the food index and the unit index with no separator. For
				// example, food 3, unit 1 reads "foodUnitID31", "foodAmount31" and so on.
				int unitID = NumberUtils.toInt(map.get("foodUnitID" + foodIndex + unitIndex));
				int amount = NumberUtils.toInt(map.get("foodAmount" + foodIndex + unitIndex));
				int unitPrice = NumberUtils.toInt(map.get("foodPrice" + foodIndex + unitIndex));
				int prePrice = NumberUtils.toInt(map.get("foodPrePrice" + foodIndex + unitIndex));
				String unitString = map.get("foodUnit" + foodIndex + unitIndex);

				UserFoodUnit unit = new UserFoodUnit();
				unit.setAmount( amount);
				unit.setUnitId( unitID);
				unit.setPrePrice(prePrice);
				// The price is read as an int and widened to float for setPrice. The previous
				// price is set as an int.
				unit.setPrice((float)unitPrice);
				unit.setUnit(unitString);

				food.getUnits().add(unit);
			}
			userOrder.getFoods().add(food);
		}
	}
	

	/**
	 * 展示相关外卖公告，没有公告时隐藏公告及其下方细线。
	 * @param str
	 */
	private void showTakeoutNotice(String str) {
		
		// For a null or empty notice, both the notice row and the line under it are hidden, so no
		// separator is left under an empty space.
		if(!TextUtils.isEmpty(str)) {
			takeoutNoticeText.setText(str);
			takeoutNoticeLayout.setVisibility(View.VISIBLE);
			noticeLine.setVisibility(View.VISIBLE);
		}else {
			takeoutNoticeLayout.setVisibility(View.GONE);
			noticeLine.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 查询上次订单
	 */
	private void queryOrderRecords(String orderModle) {
		
		// Restores a cached order of the given mode if it was saved less than a day ago by server
		// time, then asks the server for the last order. The response goes to resultCallback, and
		// nothing here opens the menu.
		hideLoadFailTip();

		//1.判断是否缓存过上次订单，如果缓存过，则判断是不是当天的缓存，是则恢复到userOrder中
		String menuSaveTimeStr = AppSettings.getShopMenuSaveTime(shopId);
		
		// Stays 0 when no save time is stored. The age check then compares the whole server time
		// in epoch seconds against one day, and that fails for any current server time.
		int menuSaveTime = 0;
		
		if(menuSaveTimeStr != null) {
			menuSaveTime = (int) (CalendarUtil.parseCalendar(menuSaveTimeStr).getTimeInMillis() / 1000L);
		}
		
		int nowTime = 0;
		
	    int seconds = 24 * 3600;
		
		// nowTime is assigned inside the condition and only when a server time exists. Example:
		// saved at 10:00, server 09:00 the next day gives 82800 < 86400, so the order is restored.
		// Server 10:01 the next day gives 86460, so nothing is restored.
		if( (ServerConfig.getServerTime() != null) && ((nowTime = (int) (CalendarUtil.parseCalendar(ServerConfig.getServerTime()).getTimeInMillis() / 1000L)) - menuSaveTime < seconds) ) {
			
			// For mode "1" and shop "88" the key is "UserOrder1_88". When nothing is cached under
			// that key, userOrder keeps whatever it held before.
			HashMap<String,String> hashMap = CacheHelper.loadMap("UserOrder" + orderModle +"_"+shopId);
			
			if(hashMap != null) {
				//恢复UserOrder
				restoreOrder(hashMap);
			}
		}
		
		
		//2.准备好请求上次订单的数据
		loadingView = new LoadingDialog(this);
		// onPause cancels this dialog if the screen leaves the foreground before the response
		// arrives.
		loadingView.show();
		OrderRequest orderrequest = new OrderRequest(this);
		// Mode "0" selects request type 2. Any other mode, including "1" from the takeout entries,
		// selects type 3.
		RequestParams param = new RequestParams("0".equals(orderModle) ? 2 : 3);
		param.put("record.shopID", shopId);

		// All four values default to empty strings, so every record.* key is sent even when
		// userOrder is null. The value sent as record.orderTime comes from getOrderTime.
		String userName = "", userOrderKey = "", person = "", orderTotal ="";
		if (userOrder != null) {
			if (userOrder.getOrderTime() != null) {
				userName = userOrder.getOrderTime();
			}
			if (userOrder.getOrderKey() != null) {
				// The cached order key is sent only when the stored order mode equals the
				// requested mode. A null stored mode leaves it empty.
				if(orderModle.equals(userOrder.getOrderMode())) {
				userOrderKey = userOrder.getOrderKey();
				}
			}
			if (userOrder.getPerson() != null) {
				person = userOrder.getPerson();
			}
			if (userOrder.getOrderTotal() != null) {
				orderTotal = userOrder.getOrderTotal();
			}
		}
		param.put("record.orderTime", userName);
		param.put("record.orderKey", userOrderKey);
		param.put("record.person", person);
		param.put("record.orderTotal", orderTotal);
		param.put("record.orderType", orderModle);
		param.put("pageNo", 1);
		param.put("pageSize", 20);

		//3.具体发出请求
		OrderRequest.queryLastOrder(param, resultCallback,shopId);

	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and data is expected to carry extras with a "result"
		// string.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			// 处理扫描结果
			if (requestCode == 10) {
				try {
					handleQrResult(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 11) {
				try {
					handleQrResult(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Code 20 continues to handleMenuClick only when the result string is exactly
			// "lueguo".
			if(requestCode == 20) {
				if(bundle.getString("result").equals("lueguo")){
					handleMenuClick();	
				}
			}
		}
		
	}
	/**
	 * 处理二维码
	 */
	private void handleQrResult(String qrContent) throws JSONException {
		
		// A null scan only shows a toast. Non-null text is accepted only if it starts with one of
		// three fixed prefixes, and any other text, empty included, gets the "不正确的二维码地址" toast.
		if (qrContent == null) {
			Toast.makeText(this, "请扫描有效的示例二维码", Toast.LENGTH_SHORT).show();
		}
		else if (qrContent.startsWith("http://m.shop.example") 
				|| qrContent.startsWith("http://staging.shop.example")|| qrContent.startsWith("http://pay.shop.example")) {
			
			// The accepted QR text is saved under "QR_CODE_PATH" through requestHelper before the
			// type-4 scan request is sent with a waiting dialog.
			requestHelper.saveString("QR_CODE_PATH", qrContent);
			hideLoadFailTip();
			scanWaitingDialog = new ScanWaitingDialog(this);
			scanWaitingDialog.show();
			OrderRequest orderRequest = new OrderRequest(this);
			RequestParams params = new RequestParams(4);
			params.put("property.QRContent", qrContent);
			params.put("pageNo", 1);
			params.put("pageSize", 20);
			OrderRequest.scanQrCode(params, resultCallback);

		} else {
			
			Toast.makeText(this, "不正确的二维码地址", Toast.LENGTH_SHORT).show();

		}
	
	}
	
	
	/**
	 * 根据二维码类型进入点菜、买单，或者查询桌台
	 */
	private void openOrderMode() {
		//点菜方式
		if(qrCode.getQrCodeDs().getMenuFlag().equals("1")) {

			//打开选择点菜的界面
			Intent pointfood = new Intent(ShopMainActivity.this, ChooseMenuActivityV2new.class);

			// Starts a fresh order, discarding any restored foods, and fills it with the QR shop,
			// the shop info and the first order param's promotion text. Every screen opened from
			// here gets order type "3".
			userOrder = new UserOrder();
			userOrder.setQrCodeDs(qrCode.getQrCodeDs());
			userOrder.setShopInfo(shopData.getShopInfo());
			userOrder.setShopPromotionInfo(((OrderParamsDs) shopData.getOrderParams().get(0)).getShopPromotionInfo());
			userOrder.setShopId(qrCode.getQrCodeDs().getShopId());
			userOrder.setShopName(qrCode.getQrCodeDs().getShopName());
			userOrder.setOrderType("3");
			pointfood.putParcelableArrayListExtra("timeRuleList", shopData.getTimeRules());

			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", userOrder);
			pointfood.putExtras(bundle);
			startActivity(pointfood);
			scheduleDismiss();
		}
		//买单方式
		else if(qrCode.getQrCodeDs().getServiceType().equals("1")){
			
			// With service type "1", a direct-pay flag of "1" opens DirectPay with only the QR
			// data, shop id, shop name and order type. Any other value opens the menu with the
			// table name taken from getTypeKeyValue.
			if(qrCode.getQrCodeDs().getDirectPayFlag().equals("1"))
			{
				Intent direct = new Intent(ShopMainActivity.this, DirectPay.class);
				
				userOrder = new UserOrder();
				userOrder.setQrCodeDs(qrCode.getQrCodeDs());
				userOrder.setShopId(qrCode.getQrCodeDs().getShopId());
				userOrder.setShopName(qrCode.getQrCodeDs().getShopName());
				userOrder.setOrderType("3");
				
				Bundle bundle = new Bundle();
				bundle.putParcelable("UserOrder", userOrder);
				direct.putExtras(bundle);
				startActivity(direct);
				scheduleDismiss();
			}
			else {
				Intent pointfood = new Intent(ShopMainActivity.this, ChooseMenuActivityV2new.class);
				userOrder = new UserOrder();
				userOrder.setQrCodeDs(qrCode.getQrCodeDs());
				userOrder.setShopInfo(shopData.getShopInfo());
				userOrder.setShopPromotionInfo(((OrderParamsDs) shopData.getOrderParams().get(0)).getShopPromotionInfo());
				userOrder.setShopId(qrCode.getQrCodeDs().getShopId());
				userOrder.setShopName(qrCode.getQrCodeDs().getShopName());
				userOrder.setTableName(qrCode.getQrCodeDs().getTypeKeyValue());
				userOrder.setOrderType("3");
				pointfood.putParcelableArrayListExtra("timeRuleList", shopData.getTimeRules());

				Bundle bundle = new Bundle();
				bundle.putParcelable("UserOrder", userOrder);
				pointfood.putExtras(bundle);
				startActivity(pointfood);
				scheduleDismiss();
			}
		}
		//查询桌台
		else
		{
			OrderRequest request = new OrderRequest(this);
			
			// When neither the menu flag nor the service type is "1", no screen opens here. A
			// type-12 table check with the shop id and table name goes to resultCallback, and no
			// dismiss is scheduled.
			RequestParams param = new RequestParams(12);
			param.put("property.shopID", qrCode.getQrCodeDs().getShopId());
			param.put("property.tableName", qrCode.getQrCodeDs().getTypeKeyValue());
			param.put("pageNo", 1);
			param.put("pageSize", 20);

			OrderRequest.checkTable(param, resultCallback);
			
		}
		
	}

	
	/**
	 * Called from onCreate when shopName is non-empty, and again at the end of every
	 * updateShopView. It hides the share button and sets the title bar to the fixed text "餐厅".
	 */
	private void initTitleBar2() {
			titleBar.setShareVisible(false);
		titleBar.setTitle(null);

		if (!TextUtils.isEmpty(shopName));
		
		titleBar.setTitle("餐厅");
		titleBar.refresh();

	}

	@Override
	public void onClick(View v)
	{
		
		Intent intent;

		// Each entry is dispatched by view id. Address and phone each have both a row and a button
		// that lead to the same action.
		switch (v.getId())
		{
			case R.id.RelativeLayoutBack:     //返回键

				finish();

				break;
			// cardPackage is forwarded as it is. The detail, registration and payment cases all
			// use the same "CardPackageInfo" extra name.
			case R.id.rel_card:

				intent = new Intent();
				intent.setClass(this, MyCardPackageDetailActivity.class);
				intent.putExtra("CardPackageInfo", cardPackage);
				startActivity(intent);
				break;
				
			case R.id.btn_card_ok:            //立即注册会员

				intent = new Intent();
				intent.setClass(this, RegisterVIPCardActivity.class);

				intent.putExtra("CardPackageInfo", cardPackage);
				startActivity(intent);
				break;
				
		    // The reload button repeats loadShopInfo, which hides the failure tip and shows a new
		    // loading dialog.
		    case R.id.BntLoad:
			loadShopInfo();
			break;

			case R.id.btn_pay_ok:           //立即付款
				
				intent = new Intent();
				intent.setClass(this, MyCardPayInfoActivity.class);
				intent.putExtra("CardPackageInfo", cardPackage);
				startActivity(intent);
				break;
			
			case R.id.RelativeLayoutAddress:            //点击地址

				openLocation(this.shopInfo, this.shopId);
				break;
			case R.id.BtnAddress:
			{
				openLocation(this.shopInfo, this.shopId);
			}
			break;
			// Both phone entries read the number from shopInfo, so shopInfo must be loaded before
			// they are tapped.
			case R.id.RelativeLayoutPhone:          //打电话

				dial(shopInfo.getTel());
			break;
		case R.id.BtnPhone:
			{
				dial(shopInfo.getTel());
			}
			break;
		case R.id.rel_promotional_info:
		{
			// Opens WebViewActivity with this shopId and webViewType 2.
			Intent intent22 = new Intent();
			intent22.putExtra("shopId", shopId);
			intent22.putExtra("webViewType", 2);
			intent22.setClass(this, WebViewActivity.class);
			startActivity(intent22);
			
		}
			break;
		case  R.id.rel_dingzuodiancai: //订座
			
		{
			// updateShopView makes this entry non-clickable when the first order param does not
			// report common reservation as "true".
			goReserve();
		}
          break;
          
		// The takeout button and the takeout row share one path: look up the last order in mode
		// "1".
		case  R.id.btnOrder_waisongziti:
		case  R.id.rel_waisongziti:   //去外卖		   
		{

		queryOrderRecords("1");
		}

			break;
			
		case R.id.rel_maidan:        //去买单

			// Pay and dine-in both start a scan and differ only in the listener passed.
			// updateShopView disables both entries together when dine-in is not "true".
			activityHelper.startScan(new ShopMainScanOnListener(this));
			break;
 
		case  R.id.rel_dianneidiancai:  //店内点菜
		    {
		    	activityHelper.startScan(new ShopMainScanOffListener(this));
		   }

		    break;

		   case R.id.RelativeLayoutComment:   //查看全部评论
		   {
			   intent = new Intent();
			   intent.setClass(this, UserCommentActivity.class);
			   intent.putExtra("shopId",shopId);
			   startActivity(intent);
		   }
			   break;
		   case R.id.RelativeLayoutOtherShop:   //其他分店
		   {
			   // Sets the global flag that leaves this shop out of the other branches' list. It is
			   // not cleared here.
			   ServerConfig.excludeCurrentShop = true;
			   // The group id comes from shopData, so shopData must be loaded before this row is
			   // tapped.
			   intent = new Intent();
			   intent.putExtra("shopId",shopId);
			   intent.putExtra("groupID", shopData.getShopInfo().getGroupId());
			   intent.setClass(this, OtherShopActivity.class);
			  startActivity(intent);
		   }
			   break;

		default:
			break;
		}
	}
	
       @Override
       public void onCreate(Bundle savedInstanceState)
       {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.shop_main);
	      Intent intent = getIntent();
	      shopId = intent.getStringExtra("shopId");
	      shopName = intent.getStringExtra("shopName");
	      // May be null when the extra is missing. goReserve and goTakeout create an order in that
	      // case.
	      userOrder = (UserOrder) intent.getParcelableExtra("UserOrder");
		  beforeView = intent.getIntExtra("beforeView", 0);
		  orderFeature = intent.getStringExtra("orderSreverFeature");
		  
		  // An explicit 0, or a missing extra, falls back to the stored setting.
		  if (beforeView == 0) {
				beforeView = AppSettings.getShopViewBefore();
		  }
		 
	     // Kept in requestHelper for handleQrResult, which saves the scanned QR text through it.
	     requestHelper = ActivityHelper.getInstance(this);

		     cardFailText = (TextView) this.findViewById(R.id.tv_failcard);
		     
		     cardTitle = (TextView)findViewById(R.id.tv_card_title);
		     
		     cardBalance = (TextView)findViewById(R.id.tv_card_balance);
		     
		     cardPoint = (TextView)findViewById(R.id.tv_card_point);
		     
		     cardPayButton = (Button) this.findViewById(R.id.btn_pay_ok);
		     cardPayButton.setOnClickListener(this);
		     
		     cardRegisterButton = (Button) this.findViewById(R.id.btn_card_ok);
		     cardRegisterButton.setOnClickListener(this);
		     
		     cardLayout = (RelativeLayout)this.findViewById(R.id.rel_card);
		     cardLayout.setOnClickListener(this);
		     
		     
		     cardIntroLayout = (LinearLayout)this.findViewById(R.id.lin_card_introduce);
		     
		     cardIntroLayout2 = (LinearLayout)this.findViewById(R.id.lin_card_introduce2);

		     addressLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayoutAddress);
		     addressLayout.setOnClickListener(this);
		     
		     dineInText = (TextView)this.findViewById(R.id.tv_dianneidiancai);
		        
		     payText = (TextView)this.findViewById(R.id.tv_maidan);
		          
		     reserveTime = (TextView)this.findViewById(R.id.tv_shanchitime);
		     topImage = (ImageView)this.findViewById(R.id.iv_dzdc_top);
		     
		     phoneLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayoutPhone);
		     phoneLayout.setOnClickListener(this);
		     
		     recommendLayout =(LinearLayout) this.findViewById(R.id.lin_tuijiancaipin);
		     
		     scrollView = (ScrollView) this.findViewById(R.id.ScrollView);
		     // The scroll view starts invisible. onResume scrolls it back to the top each time the
		     // screen returns.
		     scrollView.setVisibility(View.INVISIBLE);
		     
		     reserveButtonText = (TextView) this.findViewById(R.id.tv_dingzuodiancai);
		     shopNameText = (TextView)this.findViewById(R.id.tv_shopname);
		     statusImage = (ImageView)this.findViewById(R.id.ImageViewShopStatus);
		     ratingBar = (RatingBar)this.findViewById(R.id.RatingAssess);
		     consumeText = (TextView)this.findViewById(R.id.TextConsume);
		     orderCountText = (TextView)this.findViewById(R.id.TextOrderCount);
		     labelText = (TextView)this.findViewById(R.id.TextLable);
		     takeoutLayout =	(RelativeLayout)this.findViewById(R.id.RelWaiMai);
		     reserveLayout = (RelativeLayout)this.findViewById(R.id.RelShanChi);
		     pickupLayout = (RelativeLayout)this.findViewById(R.id.RelZiTi);
		     
		     reserveIcon = (ImageView)this.findViewById(R.id.iv_dingzuodiancai);
		     reserveFastIcon = (ImageView)this.findViewById(R.id.iv_dingzuoshanchi);
		     dineInIcon = (ImageView)this.findViewById(R.id.iv_dianneidiancai);
		     payIcon = (ImageView)this.findViewById(R.id.iv_maidan);
		     
		     reserveInfoLayout =(LinearLayout)this.findViewById(R.id.lin_dingzuodiancai_info);
		     
		     takeoutImage  = (ImageView)this.findViewById(R.id.iv_waisongziti);
		     
		     takeoutInfoLayout =(LinearLayout)this.findViewById(R.id.lin_waisongziti_info);
		     
		     takeoutNoticeText  = (TextView)this.findViewById(R.id.tv_waisongziti_order_notice);
		     
		     takeoutNoticeLayout = (RelativeLayout) this.findViewById(R.id.rel_waisongziti_onder_notice);
		     
		     noticeLine = findViewById(R.id.line_under_rel_waisongziti_onder_notice);
		     
		     takeoutBusinessTime = (TextView) this.findViewById(R.id.tv_waisong_business_time);
		     
		     pickupBusinessTime = (TextView) this.findViewById(R.id.tv_ziti_business_time);
		     
		     takeoutTitle = (TextView)this.findViewById(R.id.tv_waisongziti);
		     
		     takeoutOrderButton = (Button)this.findViewById(R.id.btnOrder_waisongziti);
		     takeoutOrderButton.setOnClickListener(this);
		     
		     takeoutNoticeTitle =(TextView) this.findViewById(R.id.tv_waisongziti_order_notice_title);
		     
		     ticketText = (TextViewNew) this.findViewById(R.id.TextTicket);
		     sendImage = (ImageView) this.findViewById(R.id.ImageSend);
		     sendText = (TextViewNew) this.findViewById(R.id.TextSend);
		     
		     
		     orderNoticeText = (TextViewNew) this.findViewById(R.id.TextOrderNotice);
		     noticeLayout = (RelativeLayout)   this.findViewById(R.id.RelativeLayout3);


		     
		     addressButton = (Button)this.findViewById(R.id.BtnAddress);
		     addressText = (TextView) this.findViewById(R.id.TextAddress);
		     phoneText = (TextView) this.findViewById(R.id.TextPhone);
		     phoneButton = (Button)this.findViewById(R.id.BtnPhone);
		     // The setOnClickListener call made on this button a few lines below sets it clickable
		     // again, because Android's setOnClickListener marks a view clickable.
		     phoneButton.setClickable(false);

		     timeText = (TextView) this.findViewById(R.id.TextTime);
		     couponLayout = (RelativeLayout) this.findViewById(R.id.rel_quan);
		     deliveryLayout = (RelativeLayout) this.findViewById(R.id.rel_song);

		     addressButton.setOnClickListener(this);
		     phoneButton.setOnClickListener(this);
			  
		     commentLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutComment);
		     
		     commentLayout.setOnClickListener(this);
		     
		     commentCount =(TextView) findViewById(R.id.TextCommentCount);
		     
		     otherShopLayout =(RelativeLayout) findViewById(R.id.RelativeLayoutOtherShop);
		     otherShopLayout.setOnClickListener(this);
		     
		     titleBar = (TitleBarView) findViewById(R.id.TitleBar);
			 titleBar.getBackLayout().setOnClickListener(this);
		  
		    lineLayout = (RelativeLayout) this.findViewById(R.id.rel_line);
		     promotionLayout = (RelativeLayout)this.findViewById(R.id.rel_promotional_info);
		     
		     promotionLayout.setOnClickListener(this);
		     
		     foodImage = (ImageView) findViewById(R.id.food_list_image_iv);

		     
		     reserveEntry = (RelativeLayout)this.findViewById(R.id.rel_dingzuodiancai);
		     dineInEntry = (RelativeLayout)this.findViewById(R.id.rel_dianneidiancai);
		     payEntry =  (RelativeLayout)this.findViewById(R.id.rel_maidan);
		     takeoutEntry =  (RelativeLayout)this.findViewById(R.id.rel_waisongziti);
		     
		     reserveEntry.setOnClickListener(this);
		     dineInEntry.setOnClickListener(this);
		     payEntry.setOnClickListener(this);
		     takeoutEntry.setOnClickListener(this);
		     
		     recommendText = (TextViewNew) this.findViewById(R.id.tv_tuijiancaipin);
		     
		     userNickName = (TextView) this.findViewById(R.id.UserNickNameText);
		     commentTime = (TextView) this.findViewById(R.id.CommentTimeText);
		     commentTotal = (TextView) this.findViewById(R.id.CommentTotalText);
		     commentRecommend = (TextView) this.findViewById(R.id.CommentRecommendFood);
		     
		     commentFood = (TextView) this.findViewById(R.id.CommentFoodText);
		     commentEnv = (TextView) this.findViewById(R.id.CommentEnvText);
		     commentSever = (TextView) this.findViewById(R.id.CommentSeverText);
		     // Looked up inside commentLayout because R.id.RatingAssess also names the header
		     // rating bar. A lookup from the activity root could return that header bar instead.
		     commentRating = (RatingBar) commentLayout.findViewById(R.id.RatingAssess);
		     
		      // initLoadFailTip runs before loadShopInfo because loadShopInfo sets loadFailTip's
		      // visibility immediately.
		      initLoadFailTip();
		      if(!TextUtils.isEmpty(shopName)) {
		    	  initTitleBar2();
		      }
		      loadShopInfo();
	    
       }

	
	public final void goReserve(){
		// Reuses any existing userOrder, from the intent or from a restore, so its foods carry
		// into the reservation menu as mode "0" with deliveryText as promotion info.
		Log.i("ShopMain","去预订了"+orderFeature);
		Intent intent =new Intent();
		intent.setClass(ShopMainActivity.this, ChooseMenuActivityV2new.class);
		if(userOrder == null){
			userOrder = new UserOrder();
		}
		userOrder.setOrderMode("0");
		userOrder.setShopId(shopId);
		userOrder.setShopInfo(shopInfo);
		userOrder.setShopPromotionInfo(deliveryText);

		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);

		intent.putExtras(bundle);
		intent.putExtra("orderSreverFeature", orderFeature);
		// Time rules come from shopData, so shopData must be loaded before a reservation starts.
		intent.putParcelableArrayListExtra("timeRuleList", shopData.getTimeRules());
		startActivity(intent);
		
		// This screen is closed after launch when the order's fallback amount is "4", or when
		// orderFeature equals the whole string "commonreserve_order,justeat_order". A feature of
		// just "commonreserve_order" does not match.
		if(userOrder.getFallbackAmount().equals("4")) {
			this.finish();
		}
		if(!TextUtils.isEmpty(orderFeature) && "commonreserve_order,justeat_order".equals(orderFeature)){
			this.finish();
		}

		
	}
	public final void goTakeout(){
		// Same flow as goReserve, but in mode "1" without promotion info. This screen closes only
		// when orderFeature equals exactly "takeout_order,takeaway_order".
		Log.i("ShopMain","去外卖了"+orderFeature);
		Intent intent =new Intent();
		intent.setClass(ShopMainActivity.this, ChooseMenuActivityV2new.class);
		if(userOrder == null){
			userOrder = new UserOrder();
		}
		
		userOrder.setOrderMode("1");
		userOrder.setShopId(shopId);
		userOrder.setShopInfo(shopInfo);

		Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);

		intent.putExtras(bundle);
		intent.putParcelableArrayListExtra("timeRuleList", shopData.getTimeRules());
		intent.putExtra("orderSreverFeature", orderFeature);
		startActivity(intent); 
		
		if(!TextUtils.isEmpty(orderFeature) && "takeout_order,takeaway_order".equals(orderFeature)){
			this.finish();
		}
	}
	
	 /**
		 * 根据二维码信息决定进入买单、点菜，或提示不支持店内点菜
		 */
		final void handleMenuClick()
		{
			// Reached from request code 20. A menu flag of "1" plus a direct-pay flag of "1" shows
			// the empty-table toast and opens DirectPay. Menu flag "1" alone goes to
			// openOrderMode. Otherwise, any of isExpShop "false", canExpOrder "0" or canPay "0"
			// shows the unsupported toast, and the remaining case also goes to openOrderMode.
			if (qrCode.getQrCodeDs().getMenuFlag().equals("1"))
			{
				if (qrCode.getQrCodeDs().getDirectPayFlag().equals("1"))
				{
						ToastUtils.show("您扫码的桌台为空");
					//跳转到买单
					Intent direct = new Intent(ShopMainActivity.this, DirectPay.class);
					userOrder = new UserOrder();
					userOrder.setQrCodeDs(qrCode.getQrCodeDs());
					userOrder.setShopId(qrCode.getQrCodeDs().getShopId());
					userOrder.setShopName(qrCode.getQrCodeDs().getShopName());
					userOrder.setOrderType("3");

					Bundle bundle = new Bundle();
					bundle.putParcelable("UserOrder", userOrder);
					direct.putExtras(bundle);
					startActivity(direct);
					scheduleDismiss();
				}
				else {
					openOrderMode();
				}

			} else if (qrCode.getQrCodeDs().getIsExpShop().equals("false"))
			{
				// A duration argument of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(ShopMainActivity.this, "本店不支持店内点菜", 1)
						.show();
				scheduleDismiss();
			} else if (qrCode.getQrCodeDs().getCanExpOrder().equals("0"))
			{
				Toast.makeText(ShopMainActivity.this, "本店不支持店内点菜", 1)
						.show();
				scheduleDismiss();
			} else if (qrCode.getQrCodeDs().getCanPay().equals("0"))
			{
				Toast.makeText(ShopMainActivity.this, "本店不支持店内点菜", 1)
						.show();
				scheduleDismiss();
			} else

			{
				openOrderMode();
			}

		}
		
	public void onPause() {
		super.onPause();
		// The dialog is cancelled but the reference is kept. The null check in loadShopGroup then
		// treats it as existing and does not show another one.
		if (loadingView != null)
			loadingView.cancel();
	}
	
	/** 餐厅信息加载失败：显示加载失败提示，点击"重新加载"（BntLoad）再次请求 */
	final void onShopLoadFailed()
	{
		loadFailTip.setVisibility(View.VISIBLE);
	}

	private void loadShopInfo()
	{
		// Every call hides the failure tip and replaces loadingView with a new dialog. The type-1
		// request asks for page 1 with 20 items for this shopId.
		loadFailTip.setVisibility(View.GONE);
		loadingView = new LoadingDialog(this);
		loadingView.show();

		ShopTasks shopTasks = new ShopTasks(this);
		RequestParams params = new RequestParams(1);
		params.put("property.shopID", shopId);
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		shopTasks.queryShopInfo(params, resultCallback, shopId);

	}
	
	final void loadShopGroup()
	{
		// Card info needs the group id from shopData, so onResume only triggers this once
		// cardPackage and shopData are set. The type-14 request goes to resultCallback.
		hideLoadFailTip();
		if (loadingView == null)
		{
			loadingView = new LoadingDialog(this);
			loadingView.show();
		}

		PayManager payManager = new PayManager(this);

		RequestParams params = new RequestParams(14);
		params.put("property.shopID", shopId);
		params.put("property.groupID", shopData.getShopInfo().getGroupId());
		payManager.getCardInfo(params, resultCallback);
		
	}

	// 提交扫码桌台的订单请求
	final void submitQrOrder()
	{
		new OrderRequest(this);
		// Nothing is sent when qrCode is null. Otherwise the type-13 request carries the message
		// id from the QR order params and the current userOrder.
		RequestParams params = new RequestParams(13);
		if (qrCode != null)
		{
			OrderRequest.submitQrOrder(params, resultCallback, qrCode.getQrOrderParams().getMsgId(), userOrder);
		}
	}

	// 20秒后执行刷新任务
	final void scheduleQrRefresh()
	{
		// Each call schedules a ShopMainTimerClearTask that holds this activity.
		ShopMainTimerClearTask task = new ShopMainTimerClearTask(this);
		// Runs once after 20 seconds on the Timer's own background thread, not the main thread.
		// Each call starts a new Timer, ended after its run.
		TimerUtils.scheduleOnce(task, 20000L);
	}
	
	public final void updateShopView() {

		// All view filling requires shopInfo. Whether or not it is present, the title bar is reset
		// at the end.
		if (shopInfo != null)
		{
			String name = shopInfo.getShopName();
			
			shopNameText.setText(name);
			String jusTeatStr = shopInfo.getJusteatUiPeriods();
			reserveTime.setText(jusTeatStr);
			int status = shopInfo.getStatus();
			// Status 0 shows the opening icon and hides the recent order count. Status 1 clears
			// the icon and shows the count. Any other status shows the closed icon with the count.
			if (status == 0)
			{
				statusImage.setBackgroundResource(R.drawable.opening);
				orderCountText.setVisibility(View.GONE);
			}
			else if (status == 1)
			{
				statusImage.setBackgroundResource(0);
				 orderCountText.setVisibility(View.VISIBLE);
			}
			else
			{
				 statusImage.setBackgroundResource(R.drawable.closed);
				 orderCountText.setVisibility(View.VISIBLE);
			}
			
			float rating = ((float) shopInfo.getTotalValue());
			
			// Rounds the score down to a half star. For example, 3.7 gives 370 − (370 % 50 = 20) =
			// 350, so 3.5 stars, and 4.0 stays 4.0.
			ratingBar.setRating((float)((rating * 100 - rating * 100 % 50) / 100));
			
			consumeText.setText((shopInfo.getPccl()) + "");
			
			labelText.setText((shopInfo.getCuisineName1() + (" " + shopInfo.getAreaName()) + (" " + shopInfo.getCuisineName2())) + "");
			 
			// Every feature flag comes from the first OrderParamsDs, and only the exact string
			// "true" enables a feature.
			String dianCai = ((OrderParamsDs) shopData.getOrderParams().get(0)).getSupportJusteat();
			String takeOrderStr = ((OrderParamsDs) shopData.getOrderParams().get(0)).getSupportTakeOrder();
			String commonReserve = ((OrderParamsDs) shopData.getOrderParams().get(0)).getSupportCommonReserveOrder();
			String zitiStr = ((OrderParamsDs) shopData.getOrderParams().get(0)).getSupportTakeaway();
			String waiMaiStr = ((OrderParamsDs) shopData.getOrderParams().get(0)).getSupportTakeout();
			String dianNei = ((OrderParamsDs) shopData.getOrderParams().get(0)).getSupportOrderAtShop();
  			
  			// Copies the first order param's justeat flag into shopInfo only when shopInfo has
  			// none.
  			if(TextUtils.isEmpty(shopInfo.getSupportJustEat()) && dianCai != null){
  				shopInfo.setSupportJustEat(new String(dianCai));
  			}
  			
  			// One dine-in flag controls both the dine-in and pay entries. Because their listeners
  			// were attached in onCreate, the later setClickable(false) remains in effect.
  			if("true".equals(dianNei)){
  				dineInIcon.setBackgroundResource(R.drawable.eat_in);
  				payIcon.setBackgroundResource(R.drawable.pay);
  				dineInIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.eat_in));   
  				payIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay));
  			
  			}else{
  				dineInIcon.setBackgroundResource(R.drawable.no_eat_in);
  				payIcon.setBackgroundResource(R.drawable.no_pay);
  				
  				dineInText.setTextColor(getResources().getColor(R.color.f999999));
  				payText.setTextColor(getResources().getColor(R.color.f999999));
  				
  				dineInEntry.setClickable(false);
  				payEntry.setClickable(false);
  			}
  			
  			// reserveLayout is hidden in both branches. The flag only switches the button text,
  			// which icon is shown and whether the time text is visible.
  			if("true".equals(dianCai)){
  				reserveLayout.setVisibility(View.GONE);
  				  reserveButtonText.setText("预订闪吃");
  				  reserveIcon.setVisibility(View.GONE);		
  				  reserveFastIcon.setVisibility(View.VISIBLE);
  				  reserveTime.setVisibility(View.VISIBLE);
  			}else{
  				 reserveLayout.setVisibility(View.GONE);
  				  reserveButtonText.setText("订座点菜");
  				   reserveIcon.setBackgroundResource(R.drawable.order);
  				   reserveIcon.setVisibility(View.VISIBLE);
  				   reserveFastIcon.setVisibility(View.GONE);
  				   reserveTime.setVisibility(View.INVISIBLE);
  			}
  			
  			
  		    // Runs after the block above, so a missing common reservation flag overrides it even
  		    // when the justeat flag is "true": grey text, the no_order icon and a disabled entry.
  		    if(!"true".equals(commonReserve)){
  		    	 reserveLayout.setVisibility(View.GONE);
  				  reserveButtonText.setText("订座点菜");	
  				  reserveButtonText.setTextColor(getResources().getColor(R.color.f999999));
  				  reserveIcon.setVisibility(View.VISIBLE);
  				  reserveFastIcon.setVisibility(View.GONE);
  				  reserveIcon.setBackgroundResource(R.drawable.no_order);
  				  reserveEntry.setClickable(false);
  			}
  			
  			if(!"true".equals(zitiStr)){                                                         //没有自提功能
  				pickupLayout.setVisibility(View.GONE);
  			}
  			
  			if(!"true".equals(waiMaiStr)){
  				takeoutLayout.setVisibility(View.GONE);
  			}

  			"true".equals(commonReserve);
  			"true".equals(takeOrderStr);
  			
  			String waimaiTime = ((OrderParamsDs) shopData.getOrderParams().get(0)).getTakeawayUiPeriods(); 
  			String zitiTime = ((OrderParamsDs) shopData.getOrderParams().get(0)).getTakeoutUiPeriods();
  			
  			String waimaiAomunt = ((OrderParamsDs) shopData.getOrderParams().get(0)).getTakeawayAmountDesc();
  			String waimaiArea = ((OrderParamsDs) shopData.getOrderParams().get(0)).getTakeawayScopeDesc();
  			String zitiArea = ((OrderParamsDs) shopData.getOrderParams().get(0)).getTakeoutScopeDesc();
  			String takeawayNotice = ((OrderParamsDs) shopData.getOrderParams().get(0)).getTakeawayNotice();
  			
  			// The three branches cover takeout plus pickup, takeout only and pickup only. When
  			// neither flag is "true", none of them runs and the panel keeps its layout texts.
  			if("true".equals(waiMaiStr) && "true".equals(zitiStr)){
  				takeoutTitle.setText("外卖·自提");
  				takeoutOrderButton.setText("立即订外卖");
  				takeoutNoticeTitle.setText("外卖须知");
  				showTakeoutNotice(waimaiAomunt+waimaiArea+takeawayNotice);
  				// Html.fromHtml turns the markup into a bold black label followed by the period
  				// text in grey.
  				String businessTimeStr="<font color='#ff000000'><b>外送时间\t\t</b></font><font color='#807e7a'>"+waimaiTime+"</font>";
  				String pickupTimeStr = "<font color='#ff000000'><b>自提时间\t\t</b></font><font color='#807e7a'>"+zitiTime+"</font>";
  				takeoutBusinessTime.setText(Html.fromHtml(businessTimeStr));
  				pickupBusinessTime.setText(Html.fromHtml(pickupTimeStr));
  			}
  			
  			if("true".equals(waiMaiStr) && ! "true".equals(zitiStr)){
  				takeoutTitle.setText("外送");
  				takeoutOrderButton.setText("立即订外送");
  				takeoutNoticeTitle.setText("外送须知");
  				showTakeoutNotice(waimaiAomunt+waimaiArea+takeawayNotice);
  				String businessTimeStr="<font color='#ff000000'><b>外送时间\t\t</b></font><font color='#807e7a'>"+waimaiTime+"</font>";
  				takeoutBusinessTime.setText(Html.fromHtml(businessTimeStr));
  				pickupBusinessTime.setVisibility(View.GONE);
  			}
  			
  			if(! "true".equals(waiMaiStr) && "true".equals(zitiStr)){
  				takeoutTitle.setText("自提");
  				takeoutOrderButton.setText("立即订自提");
  				takeoutNoticeTitle.setText("自提须知");
  				showTakeoutNotice(zitiArea+takeawayNotice);
  				takeoutBusinessTime.setVisibility(View.GONE);
  				String pickupTimeStr = "<font color='#ff000000'><b>自提时间\t\t</b></font><font color='#807e7a'>"+zitiTime+"</font>";
  				pickupBusinessTime.setText(Html.fromHtml(pickupTimeStr));
  			}
  			
  			String orderCountStr = shopInfo.getOrderCountRecent();
  			// The text "最近N笔" appears only for a non-empty count other than "0". Otherwise the
  			// text is cleared.
  			if(!TextUtils.isEmpty(orderCountStr) && !orderCountStr.equals("0"))
  				orderCountText.setText("最近" + orderCountStr + "笔");
  			else    orderCountText.setText("");

  			if(!TextUtils.isEmpty(orderFeature)) {
  				"takeout_order,takeaway_order".equals(orderFeature);
  			}
  			
  			// Only the first promotion rule is shown. An empty rule hides the coupon row, the
  			// line, the promotion row and the top image, while a non-empty one is shown with its
  			// newlines removed.
  			String ticketStr = ((PromotionRuleDs) shopData.getPromotionRules().get(0)).getPromotionRule();
  		    if(ticketStr == null || ticketStr.equals("")) {
  		    	couponLayout.setVisibility(View.GONE);
  		    	lineLayout.setVisibility(View.GONE);
  		    	promotionLayout.setVisibility(View.GONE);
  		    	topImage.setVisibility(View.GONE);
  		    }
  		    else {
  		    	couponLayout.setVisibility(View.VISIBLE);
  		    	lineLayout.setVisibility(View.VISIBLE);
  		    	ticketStr = ticketStr.replace("\n", "");
  		    	ticketText.setTextContent(ticketStr);
  		    	promotionLayout.setVisibility(View.VISIBLE);
  		    	topImage.setVisibility(View.VISIBLE);
  		    }

  		  String deliveryString = ((OrderParamsDs) shopData.getOrderParams().get(0)).getShopPromotionInfo();
  		  
  		    // Runs after the coupon block, so an empty delivery string hides the line even when a
  		    // coupon is shown. The promotion row and top image reappear if either string is
  		    // non-empty.
  		    if(TextUtils.isEmpty(deliveryString)) {
  		    	deliveryLayout.setVisibility(View.GONE);
  		    	lineLayout.setVisibility(View.GONE);
  		    
  		    }else{
  		    	deliveryLayout.setVisibility(View.VISIBLE);
  		    	deliveryString = deliveryString.replace("\n", "");
  		    	deliveryString = deliveryString.replace("￥", "¥");
  		        sendText.setTextContent(deliveryString);
  		        
  		       // This is the only place deliveryText is set. It holds the cleaned string with
  		       // newlines removed and "￥" replaced by "¥".
  		       deliveryText =deliveryString;
  		    	
  		    	promotionLayout.setVisibility(View.VISIBLE);
  		    	topImage.setVisibility(View.VISIBLE);
  		    }
  		    
  		    int marketingType = ((OrderParamsDs) shopData.getOrderParams().get(0)).getShopPromotionType();
  		    // Promotion types 1 through 5 all show the same icon. Any other value clears the image
  		    // by passing resource 0.
  		    if (marketingType == 1)
  			  {
  				  sendImage.setImageResource(R.drawable.preferential);
  			  }
  			  else if(marketingType == 2)
  			  {
  				sendImage.setImageResource(R.drawable.preferential);
  			  }
  			  else if(marketingType == 3)
  			  {
  				   sendImage.setImageResource(R.drawable.preferential);
  			  }
  			  else if(marketingType == 4)
  			  {
  				  sendImage.setImageResource(R.drawable.preferential);
  			  }
  			else if(marketingType == 5)
  			  {
  				 sendImage.setImageResource(R.drawable.preferential);
  			  }
  			
  		    else {
  		    	sendImage.setImageResource(0);
  		    }

  			String noticeStr = ((OrderParamsDs) shopData.getOrderParams().get(0)).getReserveNotice();
  			
  			// The reserve notice is hidden for null, empty, or a single newline. Otherwise "<br>"
  			// tags are removed and the text is trimmed before display.
  			if(noticeStr == null  || noticeStr.equals("")|| noticeStr.equals("\n")) {      //订座须知不展示
  				noticeLayout.setVisibility(View.GONE);
  			}
  			else {
  				noticeStr = noticeStr.replace("<br>", "");
  				noticeLayout.setVisibility(View.VISIBLE);
  				
  				orderNoticeText.setTextContent(noticeStr.trim());
  			}
  			
  			int count = shopData.getCommentCount();
  			// The comment row appears only for a positive count, but the "(N条)" text is set either
  			// way.
  			if(count > 0) {
  				commentLayout.setVisibility(View.VISIBLE);
  				
  			}else {
  				commentLayout.setVisibility(View.GONE); 
  			}
  			
  			commentCount.setText("("+count+"条)"); 
  			 
  			// All spaces are removed from the address before display. The address must be
  			// non-null.
  			addressText.setText(shopInfo.getAddress().replace(" ", ""));
  			phoneText.setText(shopInfo.getTel());
  			
  			String timeStr = "<font color='#ff000000'><b></b></font><font color='#807e7a'>"+shopInfo.getOpeningHours()+"</font>";
  			timeText.setText(Html.fromHtml(timeStr));
  			int cityCount = shopInfo.getCityShopCount();
  			
  			
  			// The other-branches row is only ever made visible here, when the city has more than
  			// one shop. Otherwise it keeps its layout visibility.
  			if(cityCount > 1) {
  				otherShopLayout.setVisibility(View.VISIBLE);
  			}
  			
  			String foodImageStr =HualalaApp.getInstance().getResources().getString(R.string.image_url)+shopData.getShopInfo().getImagePath();
  			
  			// Converts 96dp to pixels, rounded. Density 2.0 gives 192.5, truncated to 192, and
  			// density 3.0 gives 288.
  			int size = (int)(96 *HualalaApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
  			
  			// A non-null result is set at once. The Handler and foodImage are passed to the loader
  			// along with the cache directory.
  			Bitmap bitmap = ImageLoader.loadImage(foodImageStr, size,size,true, 0, new Handler(), foodImage,CommonUtils.getImageCacheDir());
  			if (bitmap != null) {
  				foodImage.setImageBitmap(bitmap);
  			}
  			
  		
  			
  			List<Food> foodList = shopData.getRecommendFoods();
  			// Each name is followed by four spaces, so dishes A and B give "A    B    ". An empty
  			// list hides the recommendation section.
  			if(foodList.size() > 0) {
  				
  				String foodStr = "";
  				for(int i = 0; i < foodList.size() ; i++) {
  					Food food = foodList.get(i);
  					food.getFoodName();
  					foodStr += food.getFoodName()+"    ";
  				}
  				recommendText.setTextContent(foodStr);
  				
  			}
  			else {
  				recommendLayout.setVisibility(View.GONE);
  			}
  		
  			List<Comment> commentList =  shopData.getComments();
  			if(commentList.size() > 0) {
  				
  				// Only the newest comment, at index 0, is shown. Its time string must hold at
  				// least 12 characters: four year digits, two month, two day, two hour and two
  				// minute, shown as "yyyy.MM.dd  HH:mm".
  				Comment comment = commentList.get(0);
  				userNickName.setText(comment.getNickName());
  				String time = comment.getCommentTime();
  				
  				String newTime = time.substring(0,4)+"."+time.substring(4,6)+"."+time.substring(6,8)+"  "+time.substring(8,10)+":"+time.substring(10,12);
  				commentTime.setText(newTime);
  				commentTotal.setText(comment.getContent().replace("\n", ""));
  				
  				String commentRecommen = comment.getRecommendFood();
  				if(commentRecommen == null || commentRecommen.equals("")) {
  					commentRecommend.setVisibility(View.GONE);
  				}else {
  					commentRecommend.setText("推荐菜: " + commentRecommen);
  					commentRecommend.setVisibility(View.VISIBLE);
  				}
  				
  				// The food, environment and service sub-scores are always hidden. Only the overall
  				// score is shown, parsed into the rating bar.
  				commentFood.setVisibility(View.GONE);
  				commentEnv.setVisibility(View.GONE);
  				commentSever.setVisibility(View.GONE);
  				
  				commentRating.setRating(NumberUtils.toFloat(comment.getScore()));
  				
  				
  			}
  			
		}
		
		initTitleBar2();
	     	
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	       // A back-key press finishes the screen. The method returns false for every key.
	       if (keyCode == KeyEvent.KEYCODE_BACK
	               && event.getAction() == KeyEvent.ACTION_DOWN) {
	         this.finish();
	       }
	       return false;
	 }
	 
	 final void scheduleDismiss() {
	       // Called after openOrderMode or handleMenuClick opens a screen, and after the "not
	       // supported" toasts. The task holds this activity.
	       final TimerTask task = new ShopMainTimerCancelTask(ShopMainActivity.this);
	       // Runs once after one second on a new Timer's background thread, ended after its run.
	       TimerUtils.scheduleOnce(task, 1000);
	 }

	 
	 public void onResume() {
			super.onResume();
			
			// Every return to the foreground scrolls back to the top. Card info is reloaded only
			// while cardPackage is set.
			scrollView.scrollTo(0, 0);
			
			if(cardPackage != null) 
				loadShopGroup();
		}

}
