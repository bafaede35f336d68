/*
 * Handler that calls the drawer's processPending on the handler's thread for each MESSAGE_ANIMATE
 * message and ignores every other message code.
 */
package com.obtanex.common.widget;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler {

	static final int MESSAGE_ANIMATE = 1000;

	final MultiDirectionSlidingDrawer owner;

	DrawerHandler(MultiDirectionSlidingDrawer drawer) {

		super();

		owner = drawer;
	}

	public void handleMessage(Message m) {

		switch (m.what) {

		case MESSAGE_ANIMATE:
			owner.processPending();
			break;
		}
	}
}
