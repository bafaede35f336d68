// Stand-in for Linphone's org.linphone.mediastream.Log: joins its arguments and hands on to android.util.Log.
package org.linphone.mediastream;

public final class Log {
	private static final String TAG = "Linphone";

	private static String join(Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object o : objects) {
			sb.append(o);
		}
		return sb.toString();
	}

	public static void d(Object... objects) {
		android.util.Log.d(TAG, join(objects));
	}

	public static void i(Object... objects) {
		android.util.Log.i(TAG, join(objects));
	}

	public static void e(Object... objects) {
		android.util.Log.e(TAG, join(objects));
	}
}
