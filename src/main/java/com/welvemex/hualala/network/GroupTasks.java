/*
 * Passes the request to a new PayManager built on this object's context and does no work of its
 * own.
 */
package com.welvemex.hualala.network;

import android.content.Context;

/**
 * 封装集团相关任务的请求
 */
public final class GroupTasks extends RequestBase {

	public GroupTasks(Context context) {
		super(context);
	}

	/**
	 * 查询用户在集团的会员卡信息（参数带shopID和groupID），结果对象是CardPackageInfo
	 */
	public final void queryProperty(RequestParams params, ResultListener listener) {
		new PayManager(context).getCardInfo(params, listener);
	}
}
