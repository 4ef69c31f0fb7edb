/*
 * Shows one order's details from the UserOrder passed in the launching intent, fetches fresh
 * detail through OrderRequest, and lets the user open the shop, call it, go to payment or share
 * the order to WeChat. Every request made here reports to the single OrderDetailCallback held in
 * callback. The public methods updateOrderView, showFoodList, requestOrderStatus, setOrderInfoView
 * and the getters are the ones other classes can call to refresh the screen. Sharing runs on a
 * worker thread that builds a web-page message with a 100x100 thumbnail and sends it through the
 * IWXAPI registered in onCreate. finishAfterPay, set when OrderFinishActivity opens this screen,
 * makes back navigation go to the main screen instead of just finishing.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvemex.hualala.adapter.FoodViewBuilder;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.QrUserFood;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.order.ReserveOrderHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.ShareDialog;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.OrderStatus;
import com.welvemex.hualala.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 订单详情界面
 * 
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Order shown on this screen, read from the intent in onCreate and passed to each request
	 * together with the callback; most methods read it directly, so the launching intent has to
	 * carry a UserOrder extra.
	 */
	UserOrder order;

	/**
	 * Section that binds the order-type specific part of the screen; it is created on the first
	 * updateOrderView call and reused after that.
	 */
	OrderDetailSection actionHandler;

	private ReserveOrderHolder views;
	/**
	 * Int extra "beforeView", 0 when absent; updateOrderView shows the rebate toast only when it
	 * is 10.
	 */
	private int beforeView;
	/**
	 * User from the "User" extra, or UserInfo.getCurrent() when that extra is missing.
	 */
	private UserInfo user;
	/**
	 * Foods taken from the order in onCreate; stays null when no order was passed.
	 */
	ArrayList<QrUserFood> qrUserFoods;
	/**
	 * True when opened with "isOrderDetailAfterFinish", which OrderFinishActivity sets; it swaps
	 * the right title button for a home icon and makes back go to the main screen.
	 */
	private boolean finishAfterPay;
	private ShareDialog shareDialog;
	private IWXAPI wxApi;

	/** Shares on its own thread, off the UI thread: the share image may be fetched from the web. */
	private void startShare(final int where) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				shareOrder(where);
			}
		}).start();
	}

	/**
	 * send message to wechat
	 * @param where: 0:friend；1:friends circle
	 * 
	 */
	private void shareOrder(int where) {
		try {
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			localWXWebpageObject.webpageUrl=order.getShareUrl();
			WXMediaMessage vwxMediaMessage = new WXMediaMessage(localWXWebpageObject);
			vwxMediaMessage.title = order.getShareTitle();
			vwxMediaMessage.description = order.getShareContent();

			Bitmap bmp;
			// A share image is downloaded only when its text starts with "http" after trimming;
			// anything else, including null, falls back to the bundled red package icon.
			if (order.getShareImg() != null && order.getShareImg().trim().startsWith("http")) {
				bmp = BitmapFactory.decodeStream(new URL(order.getShareImg()).openStream());
			} else {
				bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_package_icon);
			}
			// The thumbnail is scaled to 100x100; the source bitmap is recycled right after (unless
			// it already was 100x100 and so is the thumbnail itself) and must not be drawn again,
			// nor the thumbnail once compressToPng has made thumbData of it.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			if (thumbBmp != bmp) bmp.recycle();
			vwxMediaMessage.thumbData = compressToPng(thumbBmp);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = vwxMediaMessage;
			// where 0 sends to a single chat session; any other value posts to the timeline.
			req.scene = where == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

			wxApi.sendReq(req);

		} catch (Exception e) {
			ToastUtils.showToast("分享失败");
			e.printStackTrace();
		}
	}

	/**
	 * Encodes the bitmap as PNG, which is lossless so the quality argument of 100 has no effect,
	 * and recycles it, so the caller must not draw it afterwards.
	 */
	private static byte[] compressToPng(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bitmap.recycle();
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Shows a loading dialog, hides the load-failure tip and asks for the order's detail by its
	 * order key, first page of 20; the BntLoad button calls it again as a retry.
	 */
	private void requestOrderDetail() {
		loadingView = new LoadingDialog(this);
		loadingView.show();
		hideLoadFailTip();

		new OrderRequest(this);
		RequestParams rp = new RequestParams(1);
		rp.put("property.orderKey", order.getOrderKey());
		rp.put("pageNo", Integer.valueOf(1));
		rp.put("pageSize", Integer.valueOf(20));

		OrderRequest.queryOrderDetail(rp, callback, order);
	}

	/**
	 * 店铺信息请求
	 */
	private void requestShopInfo() {
		// Uses the same loading dialog as the detail request but leaves the load-failure tip as it
		// is; the shop is looked up by the order's shop id.
		loadingView = new LoadingDialog(this);
		loadingView.show();
		new ShopTasks(this);
		RequestParams rp = new RequestParams(2);
		rp.put("record.shopID", order.getShopId());
		rp.put("pageNo", Integer.valueOf(1));
		rp.put("pageSize", Integer.valueOf(20));
		ShopTasks.searchShopBaseInfo(rp, callback);

	}

	/**
	 * One listener instance serves the detail, shop and status requests, which differ in the
	 * number passed to RequestParams.
	 */
	ResultListener callback = new OrderDetailCallback(this);

	/**
	 * Shared by the title-bar back button and the hardware back key.
	 */
	private void handleBack() {
		if (true == finishAfterPay) {
			this.gotoMain();
		} else {
			finish();
		}
	}

	/**
	 * Rebuilds the list from scratch on each call, so repeated calls do not duplicate rows; with
	 * no foods the footer hint is hidden as well.
	 */
	public final void showFoodList(LinearLayout foodLayout) {
		foodLayout.removeAllViews();
		views.foodListLayout.setVisibility(View.VISIBLE);
		new FoodViewBuilder(this).addQrFoodItems(qrUserFoods, foodLayout);
		if (qrUserFoods.size() == 0) {
			views.footerHintLayout.setVisibility(View.GONE);
		}

	}

	public final UserOrder getOrder() {
		return order;
	}

	public final UserInfo getUserInfo() {
		return user;
	}

	public final int getBeforeView() {
		return beforeView;
	}

	public final void updateOrderView() {
		String total;
		views.orderContentLayout.setVisibility(View.VISIBLE);

		total = order.getOrderTotal();
		// Only the exact texts "0" and "0.0" count as a zero total.
		if (total != null && (total.equals("0") || total.equals("0.0"))) {
			views.footerHintLayout.setVisibility(View.GONE);
		}

		// The section class is chosen by order type on the first call only: "20" or "21" give the
		// takeout section, "10" or "11" the comment section, anything else the in-shop one; later
		// calls rebind that same section.
		if ("20".equals(order.getOrderType()) || "21".equals(order.getOrderType())) {
			if (actionHandler == null)
				actionHandler = new TakeoutOrderInfoSection(this);
		} else if ("10".equals(order.getOrderType()) || "11".equals(order.getOrderType())) {
			if (actionHandler == null)
				actionHandler = new OrderCommentSection(this);
		} else {
			if (actionHandler == null)
				actionHandler = new InShopOrderCommentSection(this);
		}
		actionHandler.bind();

		// With beforeView 10 and a rebate of, say, "3.5", a full-width long toast shows ¥3.5 with
		// the rebate rate; a rebate of "0" or "0.0" shows nothing.
		if (10 == beforeView) {
			if (!order.getReturnRebate().equals("0") && !order.getReturnRebate().equals("0.0")) {
				View layout = getLayoutInflater().inflate(R.layout.layout_return_rebate_oast, null);
				TextView bigMoney = (TextView) layout.findViewById(R.id.tv_big_money);
				TextView money = (TextView) layout.findViewById(R.id.tv_money);
				bigMoney.setText("\u00a5" + order.getReturnRebate());
				money.setText("恭喜，您此次消费获得" + order.getReturnRebateRate() + "%消费返利¥" + order.getReturnRebate() + "元（买单成功后24小时内到账）");
				Toast customToast = new Toast(this);
				customToast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
				customToast.setDuration(Toast.LENGTH_LONG);
				customToast.setView(layout);
				customToast.show();
			}
		}

	}

	/**
	 * Status query keyed by order, group and shop ids; the user id comes from
	 * UserInfo.getCurrent(), not from the user field.
	 */
	public final void requestOrderStatus() {
		new OrderRequest(this);
		RequestParams rp = new RequestParams(3);
		rp.put("property.orderKey", order.getOrderKey());
		rp.put("property.groupID", order.getGroupId());
		rp.put("property.shopID", order.getShopId());
		rp.put("property.userID", UserInfo.getCurrent().getUserId());
		OrderRequest.queryOrderStatus(rp, callback, order);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			handleBack();
			break;
		case R.id.RelativeLayoutShopName:
		case R.id.rel_waimai_order_shop_name:
			requestShopInfo();
			break;
		case R.id.RelativeLayoutNext:
			this.gotoMain();
			break;
		// Address opens shop info like the shop-name rows; phone dials the order's tel.
		case R.id.BtnAddress:
		case R.id.BtnPhone:
			if (v.getId() == R.id.BtnAddress) {
				requestShopInfo();
			} else {
				dial(order.getTel());
			}
			break;
		// The dialog's two icons are wired to this same listener, so their clicks come back
		// through the cases below.
		case R.id.btn_share:
			shareDialog = new ShareDialog(this);
			shareDialog.getWindow().setGravity(Gravity.BOTTOM);
			shareDialog.show();
			ImageView friendButton = (ImageView) shareDialog.findViewById(R.id.iv_share_wxfriend);
			ImageView quanButton = (ImageView) shareDialog.findViewById(R.id.iv_share_wxquan);

			friendButton.setOnClickListener(this);
			quanButton.setOnClickListener(this);
			break;
		// The dialog is cancelled before the share thread starts; 0 picks the chat session, 1 the
		// timeline.
		case R.id.iv_share_wxfriend:
			shareDialog.cancel();

			startShare(0);
			break;
		case R.id.iv_share_wxquan:
			shareDialog.cancel();
			startShare(1);
			break;

		case R.id.BntLoad:
			requestOrderDetail();
			break;
		}

	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down goes through handleBack; the method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
		}
		return false;
	}

	/**
	 * @see com.welvemex.hualala.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		HualalaApp app = HualalaApp.getInstance();

		// The WeChat API is created and registered with the same key string; shareOrder depends on
		// wxApi being set here.
		wxApi = WXAPIFactory.createWXAPI(this, app.getResources().getString(R.string.weixin_api_key), true);
		wxApi.registerApp(app.getResources().getString(R.string.weixin_api_key));

		Intent intent = getIntent();
		order = (UserOrder) intent.getParcelableExtra("UserOrder");
		beforeView = intent.getIntExtra("beforeView", 0);
		user = (UserInfo) intent.getParcelableExtra("User");
		finishAfterPay = intent.getBooleanExtra("isOrderDetailAfterFinish", false);
		if (user == null) {
			user = UserInfo.getCurrent();
		}
		if (order != null) {
			qrUserFoods = order.getQrFoods();
		}
		initTitleBarBothButtons();
		views = new ReserveOrderHolder(this);
		initLoadFailTip();
		titleBar.setTitle("订单详情");
		// Right title button: home icon after payment; otherwise "去支付" only when the status code
		// matches createdwithuserinfo or precreated and the parsed total does not print as "0",
		// hidden in all other cases.
		if (finishAfterPay) {
			titleBar.getRightImage().setImageResource(R.drawable.home);
		} else {
			boolean showFood = false;
			UserOrder olOrder = order;
			if ((olOrder.getOrderStatus().equals(OrderStatus.createdwithuserinfo.getCode())
					|| olOrder.getOrderStatus().equals(OrderStatus.precreated.getCode()))) {
				showFood = true;
			}

			if (showFood) {
				if (!String.valueOf(MiscUtils.parseNumber(order.getOrderTotal())).equals("0")) {
					titleBar.setRightText("去支付");
				} else {
					titleBar.setRightVisible(false);
				}
			} else {
				titleBar.setRightVisible(false);
			}
		}
		titleBar.setButtonListeners();
		// Detail is fetched only here, once per creation; onResume adds no request.
		requestOrderDetail();

	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Appends to the container, so each call adds one more view.
	 */
	public void setOrderInfoView(View view) {
		views.orderInfoContainer.addView(view);
	}
}
