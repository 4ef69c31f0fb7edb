/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no public registry serves.
 * The pay request the app fills and hands to IWXAPI.sendReq. Only the fields the app sets are
 * here; the stand-in API refuses every request (see IWXAPI), so nothing is ever paid through it.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	/** Carried back unchanged in the pay answer (the app puts its order number here). */
	public String extData;
}
