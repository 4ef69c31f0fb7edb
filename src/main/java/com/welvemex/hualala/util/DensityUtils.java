/*
 * Converts dp values to whole pixels using the display density.
 */
package com.welvemex.hualala.util;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public final class DensityUtils {

	private DensityUtils() {
	}

	/** dp 转像素, 四舍五入 */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}
}
