package com.welvemex.hualala.util;

import android.util.Base64;

/**
 * Base64 编码（标准字母表，带 '=' 补齐，不换行）。
 */
public final class Base64Util {

	/**
	 * Returns the Base64 text of data as ASCII bytes, e.g. "abc" becomes "YWJj".
	 */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
