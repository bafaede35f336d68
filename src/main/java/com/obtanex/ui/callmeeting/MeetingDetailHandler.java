/*
 * Handles the two messages LoadUsersTask sends. Message 1 registers the activity's listeners,
 * message 4 shows a load-failure toast and hides the options button, and any other code is
 * ignored.
 */
package com.obtanex.ui.callmeeting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class MeetingDetailHandler extends Handler{
	final MeetingDetailActivity activity;
	MeetingDetailHandler(MeetingDetailActivity ctx){ super(); activity = ctx;}
	public void handleMessage(Message msg){
    	switch (msg.what) {
    	case 1:
    		activity.registerListeners();
    		break;
    	case 4:
    		Toast.makeText(activity, "获取会场信息失败！", Toast.LENGTH_SHORT).show();
			activity.optionsBtn.setVisibility(View.GONE);
    		break;
    	}
    }
}
