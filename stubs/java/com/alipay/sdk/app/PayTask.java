/*
 * Stand-in for the Alipay client SDK (com.alipay.sdk.app), which no public registry serves.
 * Holds only the member the app calls. Payment is billing: this stand-in never pays. Every
 * order handed to it comes back as not paid (result status 4000, the pay client's "payment
 * failed" answer), in the client's answer form resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Takes the signed order text; answers that the order was not paid. */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={未支付：支付宝客户端不可用};result={}";
	}
}
