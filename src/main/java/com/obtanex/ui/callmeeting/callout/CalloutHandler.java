/*
 * Handles the delayed message 5 from CalloutAdapter by starting the line animation on the
 * UserIconTopAnimView carried as the message object.
 */
package com.obtanex.ui.callmeeting.callout;

import android.os.Handler;
import android.os.Message;

final class CalloutHandler extends Handler {
	final CalloutAdapter adapter;

	CalloutHandler(CalloutAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5: // 延迟启动头像动画
			((UserIconTopAnimView) msg.obj)
					.startLineAnimation();
			break;
		}
	}
}
