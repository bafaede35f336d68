/*
 * Handles messages for CompInlineCallAnimView: a message with what 1 calls its startAnimations,
 * and every other code is ignored.
 */
package com.obtanex.ui.company;

import android.os.Handler;
import android.os.Message;

final class CallAnimHandler extends Handler {
	final CompInlineCallAnimView view;
	
	CallAnimHandler(CompInlineCallAnimView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.startAnimations();
			break;
		default:
			break;
		}
	}
}
