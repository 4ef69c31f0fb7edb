/*
 * Logs at error level, and String.valueOf turns a null message into the text "null".
 */
package com.welvemex.hualala.log;

import android.util.Log;

/**
 * 日志工具类
 */
public final class LogUtils {

	/**
	 * 记录异常信息
	 */
	public static void logException(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
