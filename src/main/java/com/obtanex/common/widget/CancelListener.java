package com.obtanex.common.widget;

public abstract interface CancelListener {
	/**
	 * No-argument callback; the caller decides when onCancel fires.
	 */
	public abstract void onCancel();
}
