/*
 * Logs the throwable's toString and stack trace at error level.
 */
package com.welvemex.hualala.log;

import android.util.Log;

/**
 * 错误报告：把请求和图片加载中捕获的异常写入日志
 */
public final class ErrorReporter {

	public static void report(String tag, Throwable e) {
		Log.e(tag, "error: " + e, e);
	}
}
