/*
 * Touch listener that, when the finger lifts, posts message 1 to the view's handler 200 ms later,
 * so the scroll position is classified after that delay.
 */
package com.obtanex.common.widget;

import android.view.MotionEvent;
import android.view.View;

final class LazyScrollTouchListener implements View.OnTouchListener {
	final LazyScrollView owner;

	LazyScrollTouchListener(LazyScrollView lazyScrollView) {
		owner = lazyScrollView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (owner.contentView != null && owner.scrollListener != null)
				owner.handler.sendMessageDelayed(
						owner.handler.obtainMessage(1), 200L);
			// Returning false never consumes the event, so the scroll view's own handling still
			// runs.
			return false;
		}
		return false;
	}
}
