/*
 * Handler that, on message 1, classifies the LazyScrollView's scroll position and reports bottom,
 * top or scrolling to its scrollListener if one is set.
 */
package com.obtanex.common.widget;

import android.os.Handler;
import android.os.Message;

final class LazyScrollHandler extends Handler {
	final LazyScrollView owner;

	LazyScrollHandler(LazyScrollView lazyScrollView) {
		owner = lazyScrollView;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Bottom is tested before top and allows 20 pixels of slack: content 1000 tall in a
			// 400 view counts as bottom once scrollY reaches 580.
			if (owner.contentView.getMeasuredHeight() - 20 <= owner.getScrollY()
					+ owner.getHeight()) {
				if (owner.scrollListener != null)
					owner.scrollListener.onReachBottom();
			} else if (owner.getScrollY() == 0) {
				if (owner.scrollListener != null)
					owner.scrollListener.onReachTop();
			} else {
				if (owner.scrollListener != null)
					owner.scrollListener.onScrolling();
			}
		}
	}
}
