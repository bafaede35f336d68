/*
 * Bridges the send bar to NewMsgActivity.send. With no recipients chosen it shows a toast and
 * reports failure instead, so send is reached only with at least one contact.
 */
package com.obtanex.ui.newmsg;

import android.widget.Toast;

import com.obtanex.common.widget.ContentSender;
import com.obtanex.quameeting.R;

import java.util.List;

/** 内容发送监听器。*/
final class SendListener implements ContentSender {
	final NewMsgActivity activity;
	
	SendListener(NewMsgActivity a) {
		activity = a;
	}
	
	/**
    * 发送监听器。
    * @param type 消息类别。
    * @param content 内容。
    * @param duration 音频长度。
    * @return 成功返回真。
    */
	@Override
	public boolean send(int type, String content, long duration) {
		List checkedCs = activity.selector.getSelectedContacts();
		if (checkedCs != null && checkedCs.size() > 0) {
			// The activity's current sendType is read at the moment of sending. send's result
			// tells the send bar whether to reset.
			return activity.send(type, content, duration, activity.sendType);
		} else {
			Toast.makeText(activity, 
					R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
			return false;
		}
    }
}
