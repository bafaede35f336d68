package com.obtanex.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates with a pattern (repeat index as Vibrator takes it) until cancel.
 */
public class VibrationUtil {
	private static Vibrator vibrator;

	public static void vibrate(Context context, long[] pattern, int repeat) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, repeat);
	}

	public static void cancel() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
}
