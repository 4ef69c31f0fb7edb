/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no public registry serves.
 * Holds only the members the app calls: the share request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		/** Share to one chat. */
		public static final int WXSceneSession = 0;
		/** Share to the friends circle. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
