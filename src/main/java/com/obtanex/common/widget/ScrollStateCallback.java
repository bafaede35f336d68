/*
 * Scroll listener with top, bottom and scrolling events plus raw new and old scroll offsets.
 */
package com.obtanex.common.widget;

public interface ScrollStateCallback {

	public abstract void onReachTop();

	public abstract void onReachBottom();

	public abstract void onScrolling();

	void onScrollChanged(int newX, int newY, int oldX, int oldY);
}
