/*
 * Lets the user pick how to order: search for a shop, or scan a QR code and follow what the parsed
 * code says. A scan result arriving with request code 10 is checked against three accepted address
 * prefixes, stored, and sent as a query while a waiting dialog that cannot be cancelled is shown,
 * with the answer going to requestListener. proceedWithOrder then reads qrCodeInfo and orderInfo,
 * which must already be set, and either opens the menu screen, opens direct payment, or queries
 * the table's current order. The waiting dialog and the 30-second timer are kept in fields so any
 * later step can clear them, and both clear methods do nothing when nothing is active.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.GroupTasks;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ScanWaitingDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ActivityHelper;

import java.util.Timer;

import org.json.JSONException;

/**
 * 选择点菜方式 扫描二维码跟跳转列表点菜
 */
public class ChooseQRActivity extends BaseActivity implements View.OnClickListener {

	private Button orderBeforeButton;
	private Button qrButton;
	/**
	 * qrCodeInfo and orderInfo are filled from request answers; proceedWithOrder and
	 * queryGroupProperty dereference them directly, so both must be set before either runs.
	 */
	QRCodeMb qrCodeInfo;
	OrderInfo orderInfo;
	QROrderParamsDs orderParams;
	UserOrder userOrder;
	CardPackageInfo cardPackage;
	/**
	 * Pending timeout timer, or null when none is scheduled.
	 */
	Timer qrTimer;
	String qrContent;

	/**
	 * Handler and listener are built with this activity when the object is created; every request
	 * made here reports to the same listener.
	 */
	public Handler handler = new QRHandler(this);
	ResultListener requestListener = new ChooseQRCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_qr);
		requestHelper = ActivityHelper.getInstance(this);

		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar.getBackLayout().setOnClickListener(this);

		orderBeforeButton = (Button) findViewById(R.id.btn_order_before);
		orderBeforeButton.setOnClickListener(this);
		qrButton = (Button) findViewById(R.id.btn_qr);
		qrButton.setOnClickListener(this);

		// Starts as an empty order; the shop search path in onClick sends it as is, and
		// submitQROrder passes it with the QR order.
		userOrder = new UserOrder();
	}

	@Override
	protected void onResume() {
		super.onResume();

		titleBar.setTitleText("选择点菜方式");
		titleBar.setRightButtonVisible(false);
		titleBar.refreshLayout();
	}

	final void proceedWithOrder() {
		// A menu flag of "1" takes priority and always opens the menu screen. Otherwise, service
		// type "1" with direct pay flag "1" opens DirectPay without shop info, and service type
		// "1" without that flag opens the menu with the table name. Any other service type queries
		// the table's current order instead of opening a screen.
		if (qrCodeInfo.getQrCodeDs().getMenuFlag().equals("1")) {
			// 使用新点菜界面 V2

			Intent mIntent = new Intent(ChooseQRActivity.this, ChooseMenuActivityV2new.class);
			userOrder = new UserOrder();

			userOrder.setQrCodeDs(qrCodeInfo.getQrCodeDs());
			userOrder.setShopInfo(orderInfo.getShopInfo());
			// The promotion comes from the first entry of the order parameters, so that list must
			// hold at least one item.
			userOrder.setShopPromotionInfo(orderInfo.getOrderParams().get(0).getShopPromotionInfo());
			userOrder.setShopId(qrCodeInfo.getQrCodeDs().getShopId());
			userOrder.setShopName(qrCodeInfo.getQrCodeDs().getShopName());
			userOrder.setExtraFee(qrCodeInfo.getQrCodeDs().getServiceType());
			// Every QR path sets fallback amount "3", while the shop search path in onClick sets
			// "4".
			userOrder.setFallbackAmount("3");
			mIntent.putParcelableArrayListExtra("timeRuleList", orderInfo.getTimeRules());
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("UserOrder", userOrder);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			dismissLoadingDialog();
		} else if (qrCodeInfo.getQrCodeDs().getServiceType().equals("1")) {
			// 直接支付
			if (qrCodeInfo.getQrCodeDs().getDirectPayFlag().equals("1")) {
				Intent direcPayIntent = new Intent(this, DirectPay.class);
				userOrder = new UserOrder();
				userOrder.setQrCodeDs(qrCodeInfo.getQrCodeDs());
				userOrder.setShopId(qrCodeInfo.getQrCodeDs().getShopId());
				userOrder.setShopName(qrCodeInfo.getQrCodeDs().getShopName());
				userOrder.setExtraFee(qrCodeInfo.getQrCodeDs().getServiceType());
				userOrder.setFallbackAmount("3");
				Bundle mBundle2 = new Bundle();
				mBundle2.putParcelable("UserOrder", userOrder);
				direcPayIntent.putExtras(mBundle2);
				startActivity(direcPayIntent);
				dismissLoadingDialog();
			} else {
				Intent mIntent2 = new Intent(ChooseQRActivity.this, ChooseMenuActivityV2new.class);
				userOrder = new UserOrder();

				userOrder.setQrCodeDs(qrCodeInfo.getQrCodeDs());
				userOrder.setShopInfo(orderInfo.getShopInfo());
				userOrder.setShopPromotionInfo(orderInfo.getOrderParams().get(0).getShopPromotionInfo());
				userOrder.setShopId(qrCodeInfo.getQrCodeDs().getShopId());
				userOrder.setShopName(qrCodeInfo.getQrCodeDs().getShopName());
				userOrder.setTableName(qrCodeInfo.getQrCodeDs().getTypeKeyValue());
				userOrder.setExtraFee(qrCodeInfo.getQrCodeDs().getServiceType());
				userOrder.setFallbackAmount("3");
				mIntent2.putParcelableArrayListExtra("timeRuleList", orderInfo.getTimeRules());
				Bundle mBundle2 = new Bundle();
				mBundle2.putParcelable("UserOrder", userOrder);
				mIntent2.putExtras(mBundle2);
				startActivity(mIntent2);
				dismissLoadingDialog();
			}
		} else {
			// Unlike the other branches, this one leaves the waiting dialog open; it stays until
			// dismissLoadingDialog is called later.
			new OrderRequest(ChooseQRActivity.this);
			RequestParams params = new RequestParams(13);
			params.put("property.shopID", qrCodeInfo.getQrCodeDs().getShopId());
			params.put("property.tableName", qrCodeInfo.getQrCodeDs().getTypeKeyValue());
			params.put("pageNo", 1);
			params.put("pageSize", 20);
			OrderRequest.queryTableOrder(params, requestListener);
		}
	}

	/**
	 * Can be called repeatedly; scanWaitingDialog is nulled even when cancel throws.
	 */
	final void dismissLoadingDialog() {
		if (null != scanWaitingDialog) {
			try {
				scanWaitingDialog.cancel();
			} catch (Exception e) {
			} finally {
				scanWaitingDialog = null;
			}
		}
	}

	void queryGroupProperty() {
		GroupTasks tasks = new GroupTasks(this);
		RequestParams params = new RequestParams(16);
		params.put("property.shopID", qrCodeInfo.getQrCodeDs().getShopId());
		params.put("property.groupID", orderInfo.getShopInfo().getGroupId());
		tasks.queryProperty(params, requestListener);
	}

	void submitQROrder() {
		new OrderRequest(this);
		RequestParams params = new RequestParams(14);
		// Does nothing until a QR code has been parsed; otherwise it sends the order with the
		// message ID taken from the parsed QR parameters and the current userOrder.
		if (qrCodeInfo != null) {
			OrderRequest.queryQROrder(params, requestListener, qrCodeInfo.getQrOrderParams().getMsgId(), userOrder);
		}
	}

	// 30 秒后执行超时任务
	void startTimeoutTimer() {
		QRTimeoutTask timeoutTask = new QRTimeoutTask(this);
		// The task runs once, 30000 ms later, on the Timer's own background thread rather than the
		// UI thread.
		qrTimer = new Timer();
		qrTimer.schedule(timeoutTask, 30000L);
	}

	void cancelTimeoutTimer() {
		if (qrTimer != null) {
			try {
				// The field is cleared in finally, so the timer is dropped even if cancel fails,
				// and repeated calls do nothing.
				qrTimer.cancel();
			} catch (Exception e) {
			} finally {
				qrTimer = null;
			}
		}
	}

	/**
	 * 查询商家属性
	 * 
	 * @param shopId
	 *            商家id
	 */
	public final void queryShopProperty(String shopId) {
		ShopTasks taks = new ShopTasks(ChooseQRActivity.this);
		// Page 1 with up to 20 entries for the given shop; the answer goes to the shared
		// requestListener.
		RequestParams params = new RequestParams(12);
		params.put("property.shopID", shopId);
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		taks.queryShopInfo(params, requestListener, shopId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 扫描二维码/条形码回传
		if (resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			if (requestCode == 10) {
				String qrCode = bundle.getString("result");
			        if (qrCode == null) {
			            Toast.makeText(ChooseQRActivity.this, "请扫描有效的示例二维码", Toast.LENGTH_SHORT).show();

			        } else {
			            // 判断二维码格式
			            if (qrCode.startsWith("http://m.ordering.example") || qrCode.startsWith("http://dev.m.ordering.example")|| qrCode.startsWith("http://stage.m.ordering.example")) {
			                // 保存扫码的二维码到本地
			                requestHelper.putString("QR_CODE_PATH", qrCode);

			                // 进入等待解析的页面
			                scanWaitingDialog = new ScanWaitingDialog(ChooseQRActivity.this);
			                // With cancelling turned off, the back key cannot close the dialog, so
			                // it stays until dismissLoadingDialog clears it.
			                scanWaitingDialog.setCancelable(false);
			                scanWaitingDialog.show();

			                new OrderRequest(ChooseQRActivity.this);
			                RequestParams params = new RequestParams(9);

			                params.put("property.QRContent", qrCode);
			                params.put("pageNo", 1);
			                params.put("pageSize", 20);
			                OrderRequest.queryQRCode(params, requestListener);
			            } else {
			                Toast.makeText(ChooseQRActivity.this, "不正确的二维码地址", Toast.LENGTH_SHORT).show();
			            }
			        }

			}
			if (requestCode == 20){
				String tag = bundle.getString("result");
				// Only this exact tag goes on to proceedWithOrder; any other value is ignored.
				if (tag.equals("lueguo")){
					proceedWithOrder();
				}
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_before:
			Intent iintent = new Intent();
			// Shop search path: the empty order gets fallback amount "4" and is passed to
			// ShopSearchActivity along with the spot_order feature extra.
			iintent.putExtra("orderSreverFeature", "spot_order");
			userOrder.setFallbackAmount("4");
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("UserOrder", userOrder);
			iintent.putExtras(mBundle);
			iintent.setClass(ChooseQRActivity.this, ShopSearchActivity.class);
			startActivity(iintent);
			break;
		case R.id.btn_qr:
			// API levels below 14 use CaptureLowActivity; both scanners report back under request
			// code 10, which onActivityResult handles.
			if (Build.VERSION.SDK_INT < 14) {
				Intent cIntent = new Intent(this, CaptureLowActivity.class);
				startActivityForResult(cIntent, 10);
				
			} else {
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, 10);
			}

			break;
		case R.id.RelativeLayoutBack:
			this.finish();
			break;
		default:
			break;
		}

	}

}
