/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no public registry serves.
 * The common base of the requests handed to IWXAPI.sendReq (share message, pay request).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** Tags the request so its answer can be matched to it. */
	public String transaction;
}
