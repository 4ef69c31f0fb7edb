package com.welvemex.hualala.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编码（标准字母表，带 '=' 补齐，不换行）。
 */
public final class Base64Util {

	/**
	 * Returns the Base64 text of data as ASCII bytes, e.g. "abc" becomes "YWJj". The throws clause
	 * is the one callers catch for a missing text encoding.
	 */
	public static byte[] encode(byte[] data) throws UnsupportedEncodingException {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
