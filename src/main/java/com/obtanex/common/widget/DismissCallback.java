/*
 * Callback with one no-argument method, onDismiss, for reporting a dismissal.
 */
package com.obtanex.common.widget;

public interface DismissCallback {

	void onDismiss();
}
