/*
 * Runs in-call overlay work for its owner on this handler's thread. Message 0 shows the overlay, 1
 * hides it and 3 brings the app's task to the front; other codes are ignored.
 */
package com.obtanex.ui.callmeeting;

import android.os.Handler;
import android.os.Message;

import com.obtanex.common.AppContext;

final class IncallHandler extends Handler {
	final IncallStateHandler owner;

	IncallHandler(IncallStateHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				IncallTopViewManager.getInstance(owner.context).showView();
				break;
			case 1:
				IncallTopViewManager.getInstance(AppContext.getInstance().getContext()).hideView();
				break;
			case 3:
				owner.bringAppToFront();
				break;
		}
	}
}
