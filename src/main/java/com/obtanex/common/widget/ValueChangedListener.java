package com.obtanex.common.widget;

public abstract interface ValueChangedListener {
	/**
	 * Receives the new int value after a change.
	 */
	public abstract void onValueChanged(int value);
}
