package com.obtanex.common.widget;

import android.view.View;

/**
 * Exposes a view along with a reset hook for its state.
 */
interface ContentView {
	View getView();

	void reset();
}
