/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no public registry serves.
 * Holds only the members the app calls. The stand-in behaves as if WeChat were not installed:
 * no app is registered, the supported API level is 0 and no request (share or pay) is sent,
 * so nothing is shared and nothing is ever paid through it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Registers the app id with WeChat; false when WeChat is not there. */
	boolean registerApp(String appId);

	/** The API level of the installed WeChat, 0 when none is installed. */
	int getWXAppSupportAPI();

	/** Hands a request (share message, pay request) to WeChat; false when it was not sent. */
	boolean sendReq(BaseReq req);
}
