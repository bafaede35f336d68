/*
 * Touch-out callback that sets meetCallView's background back to transparent when the released
 * button is the host's meetCallButton, undoing PressedBackgroundListener's pressed background.
 */
package com.obtanex.ui;

import com.obtanex.common.widget.TouchInOutButton;
import com.obtanex.common.widget.ButtonTouchOutListener;

final class ReleasedBackgroundListener implements ButtonTouchOutListener {

	final MenuFragment host;
	ReleasedBackgroundListener(MenuFragment host)
	{
		this.host = host;
	}
	
	@Override
	public void onButtonTouchOut(TouchInOutButton button) {
		
		if (button == host.meetCallButton)
		{
			host.meetCallView.setBackgroundResource(android.R.color.transparent);
		}
	}
}
