/*
 * Runs the float window's delayed actions: message 0 removes the window, message 2 makes the
 * hang-up button visible, and any other code is ignored.
 */
package com.obtanex.ui.company;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 处理浮动窗体的消息
 */
final class FloatWindowHandler extends Handler {
	final CompInlineCallFloatWindow owner;
	FloatWindowHandler(CompInlineCallFloatWindow window) {
		owner = window;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			owner.removeFloatWindow();
			break;
		case 2:
			owner.hangupButton.setVisibility(View.VISIBLE);
			break;
		}
	}
}
