package com.obtanex.common.widget;

public abstract interface LayoutTouchInListener {
	/**
	 * Callback receiving the TouchInOutRelativeLayout that a touch-in event reached.
	 */
	public abstract void onLayoutTouchIn(TouchInOutRelativeLayout touchinoutrelativelayout);
}
