package com.obtanex.common.widget.wheelview;

/**
 * The items of an array, shown with toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;
	private int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public ArrayWheelAdapter(T[] items) {
		this(items, -1);
	}

	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}

	public int getMaximumLength() {
		return length;
	}
}
