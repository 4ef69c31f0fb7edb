/*
 * Checks mainland mobile numbers; all three public names give the same answer.
 */
package com.welvemex.hualala.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public final class PhoneUtils {
	/** 11 位, 以 1 开头, 第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private PhoneUtils() {
	}

	public static boolean isMobile(String phone) {
		// Surrounding spaces are trimmed before matching; null gives false.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	public static boolean isMobileNumber(String phone) {
		return isMobile(phone);
	}

	public static boolean isValidPhone(String phone) {
		return isMobile(phone);
	}
}
