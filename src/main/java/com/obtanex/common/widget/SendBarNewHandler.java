package com.obtanex.common.widget;

import android.os.Handler;

/**
 * Handler that keeps a reference to its SendBarNewTouchListener and adds no message handling of
 * its own.
 */
final class SendBarNewHandler extends Handler {
	final SendBarNewTouchListener touchListener;
	SendBarNewHandler(SendBarNewTouchListener touchListener) {
		this.touchListener = touchListener;
	}
}
