/*
 * Fetches one page of meeting places from the server in the background, then requeries the local
 * meetings and refreshes the list on the UI thread.
 */
package com.obtanex.ui.callmeeting.callout;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

class RefreshMeetingsTask extends AsyncTask<Void, Void, List> {

	final MeetingListFragment fragment;
	public RefreshMeetingsTask(MeetingListFragment listFragment, boolean isRef) {
		fragment = listFragment;
		isRefresh = isRef;
	}

	boolean isRefresh = false;

	@Override
	protected List doInBackground(Void... params) {
		return loadMeetingsInBackground(params);
	}

	@Override
	protected void onPostExecute(List result) {
		onMeetingsLoaded(result);
	}

	/**
	 * When isRefresh is set, it requests page fragment.page of 20 places of type 3. The downloaded
	 * data reaches the list only through the later local query, so this method always returns
	 * null.
	 */
	protected List loadMeetingsInBackground(Void... params) {
		if (isRefresh)
			fragment.userManager.meetingService.loadMeetingPlacesByType(fragment.page,
					20, 3);
		return null;
	}

	protected void onMeetingsLoaded(List result) {

		fragment.meetingList.onRefreshComplete();

		if (isRefresh) {
			fragment.loadMeetings();
		}
		fragment.adapter.setData(fragment.meetings, fragment.groups);

		// Once meetings exist, the list layout replaces the fragment container that
		// onActivityCreated shows for an empty list.
		if (fragment.meetings != null && fragment.meetings.size() > 0) {
			fragment.sensitiveLayout.setVisibility(View.VISIBLE);
			fragment.fragmentContainer.setVisibility(View.GONE);
		}
	}
}
