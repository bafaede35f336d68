package com.obtanex.util;

import android.content.Context;

/**
 * Converts dp and sp to px with the display metrics of the context.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int spToPx(Context context, float spValue) {
		return sp2px(context, spValue);
	}

	public static int toTextSize(Context context, float spValue) {
		return sp2px(context, spValue);
	}
}
