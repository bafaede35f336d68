package com.obtanex.common.widget;

public abstract interface LayoutTouchOutListener {
	/**
	 * Callback receiving the TouchInOutRelativeLayout that a touch-out event reached.
	 */
	public abstract void onLayoutTouchOut(TouchInOutRelativeLayout touchinoutrelativelayout);
}
