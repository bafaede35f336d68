package com.obtanex.ui.callmeeting;

import android.database.ContentObserver;
import android.os.Handler;

final class MeetingBoxObserver extends ContentObserver {
	final MeetingBoxPopup meetingBox;

	/**
	 * Creates a content observer.
	 *
	 * @param handler The handler to run {@link #onChange} on, or null if none.
	 */
	MeetingBoxObserver(MeetingBoxPopup meetingBoxPopup, Handler handler) {
		super(handler);
		meetingBox = meetingBoxPopup;
	}

	@Override 
	public void onChange(boolean selfChange) {
		if(meetingBox.meetingCursor != null){
			if(meetingBox.meetingCursor.isClosed())
				return;
			meetingBox.meetingCursor.requery();
		}
		if(meetingBox.messageCursor != null){
			if(meetingBox.messageCursor.isClosed())
				return;
			meetingBox.messageCursor.requery();
		}
		
		if (!meetingBox.isMeetingEnabled() && !com.obtanex.dal.dao.DaoManager.getMeetingDao().hasUnreadRecords()) {
			meetingBox.dismissPopup();
		}
	}
}
