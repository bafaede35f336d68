/*
 * Handler that keeps a reference to its SendBarTouchListener and adds no message handling of its
 * own.
 */
package com.obtanex.common.widget;

import android.os.Handler;

final class SendBarHandler extends Handler {
	final SendBarTouchListener touchListener;
	SendBarHandler(SendBarTouchListener touchListener) {
		this.touchListener = touchListener;
	}
}
