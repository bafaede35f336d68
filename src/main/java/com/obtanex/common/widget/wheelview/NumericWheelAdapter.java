package com.obtanex.common.widget.wheelview;

/**
 * The whole numbers from minValue to maxValue, each printed with the format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** Changes the last value, e.g. the days of the chosen month. */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		return minValue < 0 ? maxLen + 1 : maxLen;
	}
}
