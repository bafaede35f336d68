/*
 * Key listener for a HorTabHost. Arrow, enter and centre keys return false so normal handling
 * proceeds. Any other key first moves focus to the tab bar, then is dispatched there, and the
 * bar's result is returned.
 */
package com.obtanex.common.widget;

import android.view.KeyEvent;
import android.view.View;

final class TabKeyListener implements View.OnKeyListener {
	
	final HorTabHost host;
	TabKeyListener(HorTabHost host) {
		this.host = host;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return false;

		// Applies to both key-down and key-up events, since the action is not checked.
		default:
			host.tabBar.requestFocus(View.FOCUS_FORWARD);
			return host.tabBar.dispatchKeyEvent(event);
		}
	}
}
