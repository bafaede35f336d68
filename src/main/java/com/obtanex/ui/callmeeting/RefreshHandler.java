/*
 * Handler for message 0, which the fragment and CursorChangeObserver post with a delay. It cancels
 * the notification with id 0 and marks the topic's records read; any other message code is
 * ignored.
 */
package com.obtanex.ui.callmeeting;

import android.os.Handler;
import android.os.Message;

import com.obtanex.util.NotificationHelper;
import com.obtanex.common.AppContext;

final class RefreshHandler extends Handler {

	final MeetingDetailMsgFragment fragment;

	RefreshHandler(MeetingDetailMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				//清除通知
				NotificationHelper.cancelNotification(AppContext.getInstance().getContext(), 0);
				// Reads topicId from the fragment each time, so it follows the fragment's current
				// topic.
				com.obtanex.dal.dao.DaoManager.getMeetingDao().markRecordsRead(this.fragment.meetingTopic.topicId);
			}
			break;
		}
	}

}
