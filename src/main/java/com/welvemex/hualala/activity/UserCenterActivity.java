/*
 * Shows the account page of the current user. Each onResume inflates the layout and wires the
 * title bar, login and retry controls. When the stored login state is "true", it also sends a
 * user-center request whose reply goes to orderListener; otherwise it shows the login panel.
 * refreshView rebuilds the menu sections inside contentLayout from accountInfo, the cached pending
 * order and the avatar key, and gives each row a view id of BASE_MENU_ID plus its menu number.
 * onClick subtracts that base again and opens the matching screen with the current user and order
 * as extras.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.UserAccount;
import com.welvemex.hualala.bean.UserCenterOrderItemInfo;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.ui.widget.UserCenterItemView;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.DateUtil;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.StorageUtil;

import java.util.ArrayList;

/**
 * 个人帐户界面
 *
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Order taken from the launching intent, or an empty UserOrder set in onCreate. Tapping the
	 * pending row replaces it with the cached order, and it is forwarded as the "UserOrder" extra.
	 */
	UserOrder currentOrder;
	/**
	 * Paging values sent with both the user-center request and the in-place order request.
	 */
	private int pageNo = 1;
	private int pageSize =20;
	/**
	 * When this equals 1, tapping the order row fetches orders with status "10,15" in place
	 * instead of opening the order list.
	 */
	private int orderNumber;
	String orderStatus;
	/**
	 * Kept so hideProgress can stop the loading animation; stays null until loadOrders finds an
	 * AnimationDrawable background.
	 */
	private AnimationDrawable animation;
	ArrayList<UserFood> userFoods;
	TextView nameView;
	private LinearLayout contentLayout;
	/**
	 * User from the launching intent's "User" extra; refreshView uses its avatar key when no
	 * stored account and token exist.
	 */
	private UserInfo userInfo;
	private ImageView loadingImage;
	private RelativeLayout progressLayout;
	ScrollView contentScrollView;
	private RelativeLayout loginLayout;
	private Button loginButton;
	private RelativeLayout loginBtnLayout;
	private ImageView headerImage;
	/**
	 * Image key appended to the avatar URL; it keeps its previous value when neither source
	 * supplies one.
	 */
	private String avatarKey;
	private Button loadButton3;
	private	FrameLayout editUserLayout;
	/**
	 * Count shown on the "待下单" row, and sent as "orderNumber" by the second branch of
	 * openOrderDetail.
	 */
	private int pendingCount;
	/**
	 * openOrderDetail reads only element 0, so this list must hold at least one item before that
	 * call.
	 */
	ArrayList<UserCenterOrderItemInfo> orderItems;
	/**
	 * Voucher, integral, balance, card-package and shop-voucher values are read from this object
	 * by refreshView and onClick, so it must be set before either runs.
	 */
	UserAccount accountInfo;
	/**
	 * Receives the replies both to loadOrders and to the order request sent from onClick; it holds
	 * this activity so it can act on the result.
	 */
	ResultListener orderListener = new UserCenterResultListener(this);

	/** 菜单项 View id 的基数，点击时减去它得到菜单编号 */
	private static final int BASE_MENU_ID = 30583;
	/**
	 * Menu numbers. A row's view id is BASE_MENU_ID plus one of these: address 8 gives 30583 + 8 =
	 * 30591, and onClick maps 30591 - 30583 back to 8.
	 */
	private static final int MENU_ID_ADDRESS = 8;
	private static final int MENU_ID_ORDER = 1;
	private static final int MENU_ID_CONFIRM = 2;
	private static final int MENU_ID_VCOUCHER = 3;
	private static final int MENU_ID_INTEGRAL = 4;
	private static final int MENU_ID_SURPLUS = 5;
	private static final int MENU_ID_COUNPON = 6;
	private static final int MENU_ID_PACKAGE = 7;
	private static final int MENU_ID_ALLORDER = 0;

	/**
	 * Separator line: a full-width TextView two pixels high with the eeebe4 background, appended
	 * inside the given section.
	 */
	private void addDivider(LinearLayout view) {
		LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView divider = new TextView(this);
		divider.setLayoutParams(dividerLP);
		divider.setHeight(2);
		divider.setBackgroundResource(R.color.eeebe4);
		view.addView(divider, dividerLP);
	}

	/**
	 * The id offset lets onClick recover the menu number from the view id; this activity becomes
	 * the row's click listener.
	 */
	private void addMenuItem(LinearLayout parent, String menu, String tip, int id) {
		UserCenterItemView menuView = new UserCenterItemView(this);
		menuView.setData(menu, tip);
		menuView.setId(id + BASE_MENU_ID);
		menuView.setOnClickListener(this);
		parent.addView(menuView);
	}

	/**
	 * Looks up and wires every view of the user_center layout. It must run after setContentView,
	 * because findViewById searches the current content view, and before any method that uses
	 * these fields.
	 */
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar.getLeftButton().setOnClickListener(new UserCenterSettingsClickListener(this));
		titleBar.getRightButton().setOnClickListener(new UserCenterMoreClickListener(this));

		loginLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutLogin);
		loginButton = (Button) findViewById(R.id.LoginBtn);
		loginButton.setOnClickListener(new UserCenterCheckCodeClickListener(this));
		loginBtnLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutLoginBtn);
		// Alpha ranges over 0 to 255, so 120 leaves the login button backdrop about 47% opaque.
		loginBtnLayout.getBackground().setAlpha(120);

		progressLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutProgressBar);
		loadingImage = (ImageView) findViewById(R.id.iv_progressBar);
		// The loading animation is set as a background so that loadOrders can find it there as an
		// AnimationDrawable.
		loadingImage.setBackgroundResource(R.anim.small_loading);
		loadFailTip = findViewById(R.id.LoadFailTip);
		loadButton3 = (Button)findViewById(R.id.BntLoad);
		loadButton3.setOnClickListener(new UserCenterRefreshClickListener(this));
		contentScrollView = (ScrollView) findViewById(R.id.ScrollView);

		// INVISIBLE hides the content while it loads but keeps its layout space, unlike GONE.
		contentScrollView.setVisibility(android.view.View.INVISIBLE);
		headerImage = (ImageView)findViewById(R.id.header);
		nameView = (TextView) findViewById(R.id.name);
		contentLayout = (LinearLayout) findViewById(R.id.userOrderAccountlativeLayout);
		findViewById(R.id.edit_User);
		editUserLayout = (FrameLayout)findViewById(R.id.FrameLayoutEditUser);
		// Alpha 60 of 255 leaves the edit-profile backdrop about 24% opaque.
		editUserLayout.getBackground().setAlpha(60);
		editUserLayout.setOnClickListener(new UserCenterPersonInfoClickListener(this));
	}

	/**
	 * Adds an empty 12sp TextView with no padding to contentLayout as a gap before each section.
	 */
	private void addSpacer() {
		TextView spacer = new TextView(this);
		spacer.setTextSize(12f);
		spacer.setTextColor(getResources().getColor(R.color.title_text_color));
		spacer.setPadding(0, 0, 0, 0);
		contentLayout.addView(spacer);
	}

	/**
	 * Creates a full-width vertical section with the view_bg background and 5-pixel top and bottom
	 * margins. It appends the section to contentLayout and returns it so that callers can add rows
	 * to it.
	 */
	private LinearLayout addSection() {
		LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutlp.setMargins(0, 5, 0, 5);
		LinearLayout section = new LinearLayout(this);
		section.setOrientation(LinearLayout.VERTICAL);
		section.setBackgroundResource(R.drawable.view_bg);
		section.setLayoutParams(layoutlp);
		contentLayout.addView(section);
		return section;
	}

	private void setupTitleBar() {
		titleBar.setTitle("我的帐户");
		titleBar.showTitle();
		AppSettings.getLoginState().equals("true");
		titleBar.setRightText("更多");
		titleBar.showRightButton();
	}

	/**
	 * 打开订单详情界面
	 */
	protected final void openOrderDetail(String orderStatus) {
		Intent intent = new Intent();

		// The "10,15" branch opens detail mode 63 and sends orderNumber; any other status opens
		// mode 61 and sends pendingCount.
		if(orderStatus == "10,15"){
			
			// Copies the first order row into a UserOrder. An empty list makes get(0) throw
			// IndexOutOfBoundsException, and a null list throws NullPointerException.
			UserCenterOrderItemInfo orderItemInfo = orderItems.get(0);
			/** Bundle 将参数传递给OrderDetailActivity界面 */
			UserOrder userOrder = new UserOrder();
			userOrder.setOrderId(orderItemInfo.getOrderId());
			userOrder.setOrderKey(orderItemInfo.getOrderKey());
			userOrder.setOrderStatus(orderItemInfo.getOrderStatus());
			userOrder.setShopName(orderItemInfo.getShopName());
			userOrder.setOrderTime(orderItemInfo.getOrderTime());
			userOrder.setOrderTotal(orderItemInfo.getTotalAmount());
			userOrder.setPaidAmount(orderItemInfo.getPaidAmount());

			intent.setClass(this, OrderDetailActivity.class);
			intent.putExtra("orderNumber", orderNumber);
			intent.putExtra("beforeView", 63);
			intent.putExtra("inputViewType", 63);
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", userOrder);
			intent.putExtras(bundle);

			// The current user was set in onCreate from the intent's "User" extra.
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			startActivity(intent);
		}else{
			
			UserCenterOrderItemInfo orderItemInfo = orderItems.get(0);
			/** Bundle 将参数传递给OrderDetailActivity界面 */
			UserOrder userOrder = new UserOrder();
			userOrder.setOrderId(orderItemInfo.getOrderId());
			userOrder.setOrderKey(orderItemInfo.getOrderKey());
			userOrder.setOrderStatus(orderItemInfo.getOrderStatus());
			userOrder.setShopName(orderItemInfo.getShopName());
			userOrder.setOrderTime(orderItemInfo.getOrderTime());
			userOrder.setOrderTotal(orderItemInfo.getTotalAmount());
			userOrder.setPaidAmount(orderItemInfo.getPaidAmount());

			intent.setClass(this, OrderDetailActivity.class);
			intent.putExtra("orderNumber", pendingCount);
			intent.putExtra("beforeView", 61);
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", userOrder);
			intent.putExtras(bundle);
			intent.putExtra("inputViewType", 61);
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			startActivity(intent);
		}

		
	}

	
	/**
	 * 刷新头像及帐户菜单的显示
	 */
	public final void refreshView() {
		// The avatar key comes from the global current user only when both the stored account and
		// the OAuth access token are non-empty; otherwise it comes from the intent's user, if
		// there was one.
		if (!TextUtils.isEmpty(AppSettings.getUserAccount()) && !TextUtils.isEmpty(AppSettings.getOauthAccessToken())) {
			avatarKey = UserInfo.getCurrent().getAvatarKey();

		} else {
			if (userInfo != null) {
				avatarKey = userInfo.getAvatarKey();
			}
		}

		// The image is requested at 79 by 79 with user_image as its placeholder and a cache folder
		// built from the base dir, "/HUALALA" and the gruop_id string. The returned bitmap is set
		// at once.
		if (!TextUtils.isEmpty(avatarKey)) {
			String url = "http://img.photos.example/" + avatarKey;
			Bitmap bitmap = ImageLoader.loadImage(url, 79, 79, false, R.drawable.user_image, new Handler(), headerImage,
					StorageUtil.getBaseDir()+ "/HUALALA"+HualalaApp.getInstance().getResources().getString(R.string.gruop_id)+"/");
			headerImage.setImageBitmap(bitmap);
		} else {
			headerImage.setImageResource(R.drawable.user_image);
		}

		// Clearing first lets repeated calls rebuild the menu instead of appending duplicate
		// sections.
		contentLayout.removeAllViews();

		// Four sections follow in order: address, orders, account values, then card packages and
		// shop vouchers. Each is preceded by a spacer and has dividers around its rows.
		addSpacer();
		LinearLayout buy = addSection();
		addDivider(buy);
		addMenuItem(buy, getString(R.string.user_account_address), "", MENU_ID_ADDRESS);
		addDivider(buy);

		addSpacer();
		LinearLayout order = addSection();
		addDivider(order);

        addMenuItem(order, getString(R.string.user_center_activity_tip2), "", MENU_ID_ALLORDER);
        addDivider(order);


		// The pending row appears only when an order is cached and ORDER_TIME equals today's date
		// from DateUtil. A cache from another day has both keys set to null, so no row is shown;
		// ORDER_TIME must be saved whenever ORDER_USERFOOD is, or equals fails on null.
		if (CacheHelper.loadOrder("ORDER_USERFOOD")!=null){
			String time = CacheHelper.loadString("ORDER_TIME");
			String cureenTime = DateUtil.getTodayDate();
			if (!time.equals(cureenTime)){
				CacheHelper.saveObject("ORDER_USERFOOD", null);
				CacheHelper.saveObject("ORDER_TIME", null);
			}else{
				// The cache holds a single UserOrder, so the count is set to 1.
				pendingCount = 1;

				if (pendingCount > 0){
					addMenuItem(order, "待下单", "" + pendingCount, MENU_ID_CONFIRM);
					addDivider(order);}}}


		addSpacer();
		LinearLayout account = addSection();
		// Values are formatted by MiscUtils.formatNumberString and followed by a unit string:
		// vouchers and balance share pay_activity_tip5, while integral uses
		// user_balance_activity_tip3.
		String vcouponCount = MiscUtils.formatNumberString(accountInfo.getVoucherCount());
		String integral = MiscUtils.formatNumberString(accountInfo.getIntegral());
		String balance = MiscUtils.formatNumberString(accountInfo.getBalance());
		addMenuItem(account, getString(R.string.user_account_voucher), vcouponCount + getString(R.string.pay_activity_tip5), MENU_ID_VCOUCHER);
		addDivider(account);
		addMenuItem(account, getString(R.string.user_account_integral), integral + getString(R.string.user_balance_activity_tip3), MENU_ID_INTEGRAL);
		addDivider(account);
		addMenuItem(account, getString(R.string.user_account_balance), balance + getString(R.string.pay_activity_tip5), MENU_ID_SURPLUS);
		addDivider(account);

		addSpacer();
		LinearLayout coupon = addSection();
		// The card-package count is shown without a unit suffix, unlike the shop-voucher count.
		String packageCount = MiscUtils.formatNumberString(accountInfo.getCardPackageCount());
		String couponCount = MiscUtils.formatNumberString(accountInfo.getShopVoucherCount());
		addDivider(coupon);
		addMenuItem(coupon, getString(R.string.user_account_count_card_packages), packageCount, MENU_ID_PACKAGE);
		addDivider(coupon);
		addMenuItem(coupon, getString(R.string.user_account_shop_voucher), couponCount + getString(R.string.pay_activity_tip5), MENU_ID_COUNPON);
		addDivider(coupon);		
	}

	/** 读取订单，更新显示 */
	public final void loadOrders() {
		// The fail tip is hidden and the progress layer shown before the request goes out.
		loadFailTip.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		// Comparing exact classes means the animation starts only when the background is a plain
		// AnimationDrawable, not a subclass.
		if (loadingImage.getBackground().getClass() == AnimationDrawable.class) {
			animation = (AnimationDrawable) loadingImage.getBackground();
			animation.start();
		}
		new UserApi(this);
        // Status and flag are sent as a single space along with the paging values; the reply goes
        // to orderListener.
        RequestParams params = new RequestParams(1);
        params.put("record.orderStatus", " ");
        params.put("record.flag", " ");
        params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
        UserApi.loadUserCenter(params, orderListener);
	}

	/** 隐藏进度条 */
	public final void hideProgress() {
		progressLayout.setVisibility(android.view.View.GONE);
		if (animation != null) {
			animation.stop();
		}
	}

	/**
	 * Starts MainActivity without finishing this activity.
	 */
	public final void goToMain() {
		Intent intent = new Intent();
		intent.setClass(UserCenterActivity.this, MainActivity.class);
		startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		// Recovers the menu number, for example 30589 - 30583 = 6 for the shop-voucher row. Views
		// whose ids were not built by addMenuItem normally fall to default.
		int id = v.getId() - BASE_MENU_ID;
		Intent intent = new Intent();
		switch (id) {
		case MENU_ID_ORDER:
			// With orderNumber 1, the orders in status "10,15" are requested in place. Any other
			// value opens the order list with inputViewType 63 and finishes this screen.
			if (orderNumber == 1){
				orderStatus = "10,15";
		    loadFailTip.setVisibility(View.GONE);
		    OrderRequest request = new OrderRequest(this);
		    RequestParams params = new RequestParams(2);
		    params.put("record.orderStatus", orderStatus);
		    params.put("record.flag", " ");
		    params.put("pageNo", pageNo);
			params.put("pageSize", pageSize);
		    request.request(params, orderListener);
			}else{
			intent.putExtra("orderNumber", orderNumber);
			intent.putExtra("inputViewType", 63);
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", currentOrder);
			intent.putExtras(bundle);
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			intent.setClass(this, UserCenterAllOrderActivity.class);
			startActivity(intent);
			finish();}
			break;
		case MENU_ID_CONFIRM:
        // This row exists only if an order was cached when refreshView ran. The cached order is
        // bundled, given a fallback amount of "5" and handed to QROrderConfirmActivity.
        currentOrder = CacheHelper.loadOrder("ORDER_USERFOOD");
		    Bundle bundle = new Bundle();
	        bundle.putParcelable("UserOrder", currentOrder);
	        //打包数据至bundle中
	        intent.putExtras(bundle);
	        currentOrder.setFallbackAmount("5");
			intent.setClass(this, QROrderConfirmActivity.class);
			startActivity(intent);
			break;
		case MENU_ID_ADDRESS:
			intent.setClass(UserCenterActivity.this, UserAddressActivity.class);
			intent.putExtra("comefrom", true);
			startActivity(intent);
			break;
		case MENU_ID_ALLORDER:
			// Opens the order list with inputViewType 6 and finishes this screen, so that back
			// from the list recreates it through goBackToUserCenter.
			intent.putExtra("inputViewType", 6);
			Bundle bundle2 = new Bundle();
			bundle2.putParcelable("UserOrder", currentOrder);
			intent.putExtras(bundle2);
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			intent.setClass(this, UserCenterAllOrderActivity.class);
			startActivity(intent);
			finish();
			break;
		case MENU_ID_VCOUCHER:
			// The voucher count is passed raw, not formatted as on the menu row.
			String countVCoupons = accountInfo.getVoucherCount();
			intent.putExtra("userVoucher", countVCoupons);
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			intent.setClass(UserCenterActivity.this, UserCenterVoucherActivity.class);
			startActivity(intent);
			break;
		case MENU_ID_INTEGRAL:
			// Integral and balance open the same screen; the "view" extra selects its mode and
			// "userIntegralBalance" carries the matching value.
			String view = "integralView";
			intent.putExtra("view", view);
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			intent.putExtra("userIntegralBalance", accountInfo.getIntegral());
			intent.setClass(UserCenterActivity.this, UserCenterBalanceActivity.class);
			startActivity(intent);
			break;
		case MENU_ID_SURPLUS:
			String view2 = "balanceView";
			intent.putExtra("view", view2);
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			intent.putExtra("userIntegralBalance", accountInfo.getBalance());
			intent.setClass(UserCenterActivity.this, UserCenterBalanceActivity.class);
			startActivity(intent);
			break;
		case MENU_ID_COUNPON:
			intent.putExtra("userShopVoucher", accountInfo.getShopVoucherCount());
			intent.setClass(UserCenterActivity.this, UserCenterShopVoucherActivity.class);
			startActivity(intent);
			break;
		case MENU_ID_PACKAGE:
			// Does nothing when the formatted card-package count is "0"; otherwise opens the
			// package list.
			if(MiscUtils.formatNumberString(accountInfo.getCardPackageCount()).equals("0")){
				break;
			}else
			intent.putExtra("User", (Parcelable) UserInfo.getCurrent());
			intent.putExtra("countCardPackages", accountInfo.getCardPackageCount());
			intent.setClass(UserCenterActivity.this, MyCardPackageListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No layout is set here, because onResume inflates it each time. A user from the intent
		// becomes the global current user, and currentOrder defaults to an empty UserOrder so that
		// the "UserOrder" extras are never null.
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		userInfo = (UserInfo) intent.getParcelableExtra("User");
		if (userInfo != null) {
			UserInfo.setCurrent(userInfo);
		}
		currentOrder = (UserOrder)intent.getParcelableExtra("UserOrder");
		if(currentOrder == null){
			currentOrder = new UserOrder();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to MainActivity and consumes the event; other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goToMain();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		// Re-inflates the whole layout on every resume, so all view fields are replaced each time.
		// Only the logged-in branch sends a request.
		super.onResume();
		String hasLogin = AppSettings.getLoginState();
		if (hasLogin.equals("true")){
			setContentView(R.layout.user_center);
			initViews();
			setupTitleBar();
			loadOrders();
			loginLayout.setVisibility(android.view.View.GONE);
			// Resets the scroll position to the top after the layout is rebuilt.
			contentScrollView.scrollTo(0, 0);
		}else{
        setContentView(R.layout.user_center);
        initViews();
		setupTitleBar();
		loginLayout.setVisibility(android.view.View.VISIBLE);
		// Logged out: the content and fail tip are hidden so that only the login panel shows.
		contentScrollView.setVisibility(android.view.View.GONE);
		loadFailTip.setVisibility(android.view.View.GONE);

		}

	}

}
