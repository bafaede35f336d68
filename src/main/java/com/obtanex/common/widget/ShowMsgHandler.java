package com.obtanex.common.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShowMsgHandler extends Handler {

	final ShowMsg msg;

	private int pendingHides;
	
	ShowMsgHandler(ShowMsg msg) {
		this.msg = msg;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		// 1 shows the message and starts a thread that sends 2 about five seconds later, which
		// hides it once no later show is still waiting for its own 2.
		case 1:
			msg.setVisibility(View.VISIBLE);
        	msg.postInvalidate();
        	pendingHides++;
        	new ShowMsgHideThread(msg).start();
			break;
		case 2:
			if (pendingHides > 0 && --pendingHides > 0) {
				break;
			}
			msg.setVisibility(View.GONE);
        	msg.postInvalidate();
			break;
		}
	}
}
