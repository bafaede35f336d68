package com.obtanex.common.widget;

public abstract interface CompletionListener {
	/**
	 * No-argument callback; the caller decides when onComplete fires.
	 */
	public abstract void onComplete();
}
