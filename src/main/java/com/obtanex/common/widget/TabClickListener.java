/*
 * Click listener bound to one tab index, reporting that index to HorTabWidget's valueCallback with
 * fromUser set to true.
 */
package com.obtanex.common.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	private final int index;
	final HorTabWidget owner;

	TabClickListener(HorTabWidget horTabWidget, int i) {
		owner = horTabWidget;
		index = i;
	}

	public void onClick(View view) {
		owner.valueCallback.onValueChanged(index, true);
	}
}
