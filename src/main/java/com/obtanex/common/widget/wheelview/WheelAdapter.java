package com.obtanex.common.widget.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	/** The longest item in characters, or -1 when unknown. */
	public int getMaximumLength();
}
