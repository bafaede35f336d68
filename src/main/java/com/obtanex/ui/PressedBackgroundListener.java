/*
 * Touch-in callback that gives meetCallView its pressed background when the touched button is the
 * host's meetCallButton; ReleasedBackgroundListener sets it back to transparent on touch-out.
 */
package com.obtanex.ui;

import com.obtanex.common.widget.ButtonTouchInListener;
import com.obtanex.common.widget.TouchInOutButton;
import com.obtanex.quameeting.R;

final class PressedBackgroundListener implements ButtonTouchInListener {
	
	final MenuFragment host;
	PressedBackgroundListener(MenuFragment host)
	{
		this.host = host;
	}
	
	@Override
	public void onButtonTouchIn(TouchInOutButton button) {
		
		if (button == host.meetCallButton) {
			host.meetCallView.setBackgroundResource(R.drawable.menu_button_bg_press);
		}
	}
}
