/*
 * ValueCallback for a HorTabHost that switches to the tab at the given index. When the flag is
 * true, it also moves focus forward to the tab bar.
 */
package com.obtanex.common.widget;

import android.view.View;

final class TabHostSelectListener implements ValueCallback {
	
	final HorTabHost host;
	
	TabHostSelectListener(HorTabHost host) {
		this.host = host;
	}

	@Override
	public void onValueChanged(int i, boolean flag) {
		this.host.setCurrentTab(i);
		if (flag)
			host.tabBar.requestFocus(View.FOCUS_FORWARD);
	}
}
