/*
 * Fetches talk record paging counts from the server in the background, then loads the current page
 * from the local service and updates the pull-to-refresh list. doInBackground only stores
 * totalCount, totalPages and localCount on the fragment. The records come from loadTalkRecords in
 * onPostExecute, which runs whether or not the fetch succeeded. The page is fragment.pageNumber,
 * which LoadMoreListener increments before starting the task.
 */
package com.obtanex.ui.call;

import android.os.AsyncTask;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

import org.json.JSONObject;

class LoadHistoryTask extends AsyncTask {
	
	final CallRecordFragment fragment;
	
	LoadHistoryTask(CallRecordFragment fragment){
		this.fragment = fragment;
	}
	
	protected Boolean loadHistory(Void... params) {
		Boolean result = false;
		try {
			// A null result throws at the next line and lands in the catch, so the task yields
			// false.
			HttpResult httpResult = fragment.userManager.conferenceCallService.fetchTalkRecords(fragment.pageNumber, 20);
			if (httpResult.errorType == 1) {
				Logger.info("requestHistoryData", httpResult.errorMessage);
				JSONObject jsonObject = new JSONObject(httpResult.errorMessage);

				int state = jsonObject.getInt("st");
				if (state == 1) {
					jsonObject = jsonObject.getJSONObject("page");
					// total goes to totalCount and totalpage to totalPages. localCount holds
					// the local record count.
					fragment.totalCount = jsonObject.getInt("total");
					fragment.totalPages = jsonObject.getInt("totalpage");
					fragment.localCount = fragment.userManager.conferenceCallService.getMeetingCount();
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void applyHistory(Boolean result) {
		// Page 1 rebuilds the list, with the latest call (recentRecordItem) placed on top when present.
		if (fragment.pageNumber == 1) {
			fragment.recordList = fragment.userManager.conferenceCallService.loadTalkRecords(fragment.pageNumber, 20, fragment.mdString);
			if (fragment.recentRecordItem != null)
				fragment.recordList.add(0, fragment.recentRecordItem);
			// The preference flag is written only for page 1 after a successful fetch.
			if (result) {
				DaoManager.getPreferenceStore().putPreference(Integer.TYPE,"ExistNewCallRecorder_" + fragment.userManager.getUserId(), 1);
			}
		} else {
			fragment.recordList.addAll(fragment.userManager.conferenceCallService.loadTalkRecords(fragment.pageNumber, 20, fragment.mdString));
		}
		fragment.recordAdapter.notifyDataSetChanged();
		fragment.pullRefreshListView.onRefreshComplete();
		if (fragment.pageNumber == 1) {
			fragment.pullRefreshListView.setMode(com.obtanex.common.widget.pulltorefresh.PullMode.PULL_FROM_END);
		}
		// Both counts must be reached. With totalCount 45 and localCount 45, pages of 20, 20 and 5
		// give 45 rows and pulling is disabled. On page 1, recentRecordItem adds one row to the
		// size.
		if ((fragment.recordList.size() >= fragment.localCount && fragment.recordList.size() >= fragment.totalCount)) {
			fragment.pullRefreshListView.setMode(com.obtanex.common.widget.pulltorefresh.PullMode.DISABLED);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return this.loadHistory();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.applyHistory((Boolean)result);
	}

}
