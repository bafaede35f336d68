/*
 * Tracks at most one toast: show cancels the previous one and records the new one, and clear
 * cancels and forgets it.
 */
package com.obtanex.quameeting.alarm;

import android.widget.Toast;

public class ToastManager {
	private static Toast currentToast = null;
	
	public static void show(Toast toast) {
		if(currentToast != null) {
			currentToast.cancel();
		}
		
		currentToast = toast;
	}
	
	public static void clear() {
		if(currentToast != null) {
			currentToast.cancel();
		}
		
		currentToast = null;
	}
}
