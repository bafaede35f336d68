/*
 * Starts the line animation of a UserIconTopAnimView carried in a message's obj.
 * CalloutGridAdapter queues these with a delay; any other message code is ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AnimHandler extends Handler {
	final CalloutGridAdapter owner;
	final static int ANIMATION_MESSAGE = 1;

	AnimHandler(CalloutGridAdapter owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case ANIMATION_MESSAGE: {
				UserIconTopAnimView animView = (UserIconTopAnimView) msg.obj;
				animView.startLineAnimation();
				break;
			}
		}
	}
}
