/*
 * Loads another page of a meeting's items in the background, then requeries the owning fragment's
 * cursor on the UI thread so its list shows them.
 */
package com.obtanex.ui.callmeeting;

import android.os.AsyncTask;
import android.widget.ListView;

import com.obtanex.dal.model.Meeting;

class LoadMoreTask extends
		AsyncTask<Meeting, Integer, String> {
	final MeetingAbstractFragment f;
	LoadMoreTask(MeetingAbstractFragment fragment){
		f = fragment;
	}
	
	@Override
	protected String doInBackground(Meeting... params) {
		int requestPage = 1;
		// 20 items per page
		if (f.cursor.getCount() < f.pager.getCurpage() * 20) {
			requestPage = f.pager.getCurpage();
		} else {
			requestPage = f.pager.getCurpage() + 1;
		}
		return f.service.meetingService.loadCollects(requestPage, f.pager, params[0].meetingId);
	}

	@Override
	protected void onPostExecute(String result) {
		f.listView.onRefreshComplete();
		if(!f.cursor.isClosed()){
			f.cursor.requery();
			if(f.cursor.getCount() > 0 && f.emptyView != null){
				((ListView)f.listView.getRefreshableView()).removeFooterView(f.emptyView);
			}
		}
	}
}
