/*
 * Reacts to changes under the settings content URI. It makes the fragment's set button visible
 * when inbox meetings exist and the button is not shown, and never hides it.
 */
package com.obtanex.ui.callmeeting.callout;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

final class SetButtonObserver extends ContentObserver {

	final MeetingListFragment fragment;
	
	SetButtonObserver(MeetingListFragment activity, Handler handler) {
		super(handler);
		fragment = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (com.obtanex.dal.dao.DaoManager.getMeetingDao().hasInBoxMeetings() && fragment.setButton != null  && !fragment.setButton.isShown()) {
			fragment.setButton.setVisibility(View.VISIBLE);
		}
	}
}
