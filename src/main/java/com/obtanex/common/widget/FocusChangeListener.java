package com.obtanex.common.widget;

import android.view.View;

public abstract interface FocusChangeListener {
	/**
	 * gainFocus is true when v obtained focus, false when it lost it.
	 */
	public abstract void onFocusChanged(boolean gainFocus, View v);

}
