package com.obtanex.ui.callmeeting;

import android.os.AsyncTask;

import java.util.List;

class LoadMeetingsTask extends AsyncTask<Void, Void, List> {
	final MeetingBoxPopup meetingBox;

	LoadMeetingsTask(MeetingBoxPopup meetingBoxPopup) {
		super();
		meetingBox = meetingBoxPopup;
	}

	@Override
	protected List doInBackground(Void... params) {
		return loadMeetings(params);
	}

	@Override
	protected void onPostExecute(List result) {
		onMeetingsLoaded(result);
	}

	
	protected List loadMeetings(Void... params) {
		
		meetingBox.userManager.meetingService.loadMessageBox(meetingBox.page, 20);
		
		return null;
	}

	
	protected void onMeetingsLoaded(List meetings) {
		if(meetingBox.meetingList!=null)
		meetingBox.meetingList.onRefreshComplete();
	}
}
