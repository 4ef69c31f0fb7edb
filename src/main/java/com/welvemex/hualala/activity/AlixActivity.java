/*
 * Pays a UserOrder through the Alipay client. onCreate reads the order from the intent and calls
 * pay. pay builds the quoted key=value order string, signs it with the private key carried by the
 * order, and runs PayTask on a new thread. The client's result string comes back to the UI thread
 * as message 1 on resultHandler. The loading dialog opened by pay is closed through
 * dismissProgress, at the latest in onDestroy.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.ui.LoadingDialog;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付页：用订单带来的商户信息拼出支付宝订单串并签名，交给支付宝客户端，
 * 客户端的结果串（resultStatus={..};memo={..};result={..}）交给 PaymentResultHandler 处理。
 */
public class AlixActivity extends BaseActivity {

	UserOrder userOrder;
	UserInfo userInfo;
	private LoadingDialog progress;

	Handler resultHandler = new PaymentResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userOrder = (UserOrder) getIntent().getParcelableExtra("UserOrder");
		userInfo = (UserInfo) getIntent().getParcelableExtra("User");
		// Without an order there is nothing to pay, so the screen closes before any dialog or
		// thread starts.
		if (userOrder == null) {
			finish();
			return;
		}
		pay();
	}

	/**
	 * 在后台线程调用支付宝客户端，结果以消息1发回界面线程
	 */
	private void pay() {
		final String orderInfo = buildOrderInfo();
		String sign = sign(orderInfo, userOrder.getRsaPrivate());
		String signText;
		try {
			// The Base64 signature can contain '+', '/' and '=', so it is URL-encoded before it
			// goes into the pay string; if encoding fails the sign is sent empty.
			signText = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			signText = "";
		}
		// The sign is appended after the signed fields, so it never covers itself: the result is
		// partner="..."...&notify_url="..."&sign="..."&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + signText + "\"&sign_type=\"RSA\"";
		progress = new LoadingDialog(this, "正在启动支付宝...");
		progress.show();
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the client returns, which is why it runs off the UI
				// thread.
				String result = new PayTask(AlixActivity.this).pay(payInfo);
				Message msg = resultHandler.obtainMessage(1, result);
				resultHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 支付宝订单串：合作者、卖家、商户订单号（本单的订单号）、商品名称和描述、金额、通知地址
	 */
	final String buildOrderInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(userOrder.getPartner()).append('"');
		sb.append("&seller=\"").append(userOrder.getSeller()).append('"');
		sb.append("&out_trade_no=\"").append(userOrder.getMyOrderNo()).append('"');
		sb.append("&subject=\"").append(userOrder.getProductName()).append('"');
		sb.append("&body=\"").append(userOrder.getProductDescription()).append('"');
		sb.append("&total_fee=\"").append(userOrder.getAmount()).append('"');
		sb.append("&notify_url=\"").append(userOrder.getNotifyUrl()).append('"');
		return sb.toString();
	}

	/**
	 * 用商户私钥（PKCS8，Base64）做SHA1withRSA签名，失败时返回空串
	 */
	static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, so no newline lands inside the quoted sign
			// value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// An empty return then goes into the pay string as sign="".
			return "";
		}
	}

	/**
	 * 关闭进度框
	 */
	final void dismissProgress() {
		if (progress != null) {
			progress.cancel();
			progress = null;
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}
}
