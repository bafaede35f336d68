/*
 * Reacts to changes under the meeting content URI. It requeries the fragment's meetings, asks the
 * handler to show the inbox popup 100 ms later when inbox meetings exist and the popup is not
 * showing, and hides the empty-list image once meetings exist.
 */
package com.obtanex.ui.callmeeting.callout;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

final class MeetingChangeObserver extends ContentObserver {

	final MeetingListFragment fragment;
	
	MeetingChangeObserver(MeetingListFragment activity, Handler handler) {
		super(handler);
		fragment = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		fragment.loadMeetings();		
		if (com.obtanex.dal.dao.DaoManager.getMeetingDao().hasInBoxMeetings() && fragment.popup != null
				&& !fragment.popup.isPopupShowing()) {
			fragment.messageHandler.sendEmptyMessageDelayed(0, 100);
		}
		
		if (fragment.noteImage.isShown()&&fragment.meetings.size()>0) {
			fragment.noteImage.setVisibility(View.GONE);
		}
	}
}
