/*
 * ContentObserver that runs when the meeting message data changes. It requeries the fragment's
 * message cursor and marks the topic's records read. If the fragment is resumed, it also schedules
 * message 0 on the fragment's RefreshHandler two seconds later.
 */
package com.obtanex.ui.callmeeting;

import android.database.ContentObserver;
import android.os.Handler;

final class CursorChangeObserver extends ContentObserver {

	final MeetingDetailMsgFragment fragment;

	CursorChangeObserver(MeetingDetailMsgFragment fragment,Handler handler) {
		super(handler);
		this.fragment=fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		// 有消息来的时候刷新
		if (!this.fragment.messageCursor.isClosed()) {
			this.fragment.messageCursor.requery();
			//已读
			com.obtanex.dal.dao.DaoManager.getMeetingDao().markRecordsRead(this.fragment.meetingTopic.topicId);

			if(this.fragment.isResumed()){
				this.fragment.refreshHandler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	}
}
