/*
 * Fetches one page of a meeting's abstracts through the meeting service on a background thread,
 * then on the UI thread ends the refresh animation, requeries the fragment's cursor and drops the
 * empty-list footer once rows exist.
 */
package com.obtanex.ui.callmeeting;

import android.os.AsyncTask;
import android.widget.ListView;

import com.obtanex.dal.model.Meeting;

class LoadAbstractTask extends AsyncTask {
	final MeetingHomeAbstractFragment fragment;

	LoadAbstractTask(final MeetingHomeAbstractFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected String fetchAbstracts(Meeting... meeting) {
		// Fewer rows than curpage × 20 means the last page came back short, so it is fetched
		// again; for example, with page 2, 35 rows gives 2 and 40 rows gives 3.
		int pageIndex = fragment.cursor.getCount() < fragment.paging.getCurpage() * 20 ? fragment.paging.getCurpage() : fragment.paging.getCurpage() + 1;
		return fragment.userManager.meetingService.loadCollects(pageIndex, fragment.paging, meeting[0].meetingId);
	}

	protected void finishLoad(String result) {
		fragment.listView.onRefreshComplete();
		// A closed cursor cannot be requeried, so the task stops after ending the refresh.
		if(fragment.cursor.isClosed()) return;
		
		// Requery notifies the CursorAdapter's observer, so the list redraws with the new rows.
		fragment.cursor.requery();
		if(fragment.cursor.getCount() > 0 && fragment.emptyView != null) {
			ListView footer = fragment.listView.getRefreshableView();
			footer.removeFooterView(fragment.emptyView);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchAbstracts((Meeting[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoad((String) result);
	}
}
