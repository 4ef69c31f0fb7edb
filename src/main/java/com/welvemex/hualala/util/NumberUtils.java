package com.welvemex.hualala.util;

/**
 * 数字解析工具：把服务器返回的字符串转成数字。
 * Text that is null, empty or not a number gives 0, so a missing field counts as zero. The
 * callers use several names for the same three conversions (int, float, double); each name is
 * kept as its callers write it.
 */
public final class NumberUtils {

	/**
	 * "12" gives 12 and "12.8" gives 12 (the fraction is dropped); null, "" or "abc" give 0.
	 */
	public static int toInt(String text) {
		if (text == null) {
			return 0;
		}
		String s = text.trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	public static int parseInt(String text) {
		return toInt(text);
	}

	/**
	 * 取字符串开头的数字，如 "4人" 得 4，"12-14人" 得 12；不以数字开头时为 0。
	 */
	public static int parseLeadingInt(String text) {
		if (text == null) {
			return 0;
		}
		String s = text.trim();
		int end = 0;
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : toInt(s.substring(0, end));
	}

	/**
	 * "12.5" gives 12.5f; null, "" or "abc" give 0.
	 */
	public static float toFloat(String text) {
		if (text == null) {
			return 0f;
		}
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static float parseFloat(String text) {
		return toFloat(text);
	}

	public static float parseFloatValue(String text) {
		return toFloat(text);
	}

	/**
	 * 金额（余额、积分）字符串转数值。
	 */
	public static float parseAmount(String text) {
		return toFloat(text);
	}

	/**
	 * "39.912345" gives 39.912345; null, "" or "abc" give 0.
	 */
	public static double toDouble(String text) {
		if (text == null) {
			return 0d;
		}
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	public static double parseDouble(String text) {
		return toDouble(text);
	}

	public static double parseNumber(String text) {
		return toDouble(text);
	}
}
