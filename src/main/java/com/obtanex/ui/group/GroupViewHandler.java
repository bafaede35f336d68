/*
 * Redraws the GroupView's adapter on message 1025 and ignores every other message, running on the
 * looper of the thread that created the handler.
 */
package com.obtanex.ui.group;

import android.os.Handler;
import android.os.Message;

final class GroupViewHandler extends Handler {
	final GroupView groupView;

	GroupViewHandler(GroupView groupView) {
		super();
		this.groupView = groupView;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what){
			case 1025:
				this.groupView.adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
