package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A column whose title (first child) moves up out of sight step by step.
 */
public class MoveTitleLayout extends LinearLayout {
	private final MoveTitleHandler handler = new MoveTitleHandler(this);

	public MoveTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	void moveTitle() {
		int titleHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		if (getScrollY() < titleHeight) {
			scrollBy(0, Math.min(10, titleHeight - getScrollY()));
			handler.sendEmptyMessageDelayed(MoveTitleHandler.MESSAGE_MOVE_TITLE, 10);
		}
	}
}
