/*
 * Refreshes the fragment's personal groups in the background while a progress dialog is shown. The
 * background step syncs the groups with the meeting service and reads the cached list only when
 * the sync returns "1"; otherwise it yields null. On the UI thread, a non-null list replaces
 * fragment.groups. The adapter is always reloaded with the current meetings and groups, so a
 * failed sync keeps the previous groups on screen.
 */
package com.obtanex.ui.callmeeting.callout;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

import java.util.ArrayList;

class LoadGroupsTask extends AsyncTask<Void, Void, ArrayList> {

	final MeetingListFragment fragment;
	
	LoadGroupsTask(MeetingListFragment listFragment) {
		fragment = listFragment;
	}

	ProgressDialog progressDialog;

	protected ArrayList loadGroupsInBackground(Void... params) {

		ArrayList groups = null;
		String loadingGroups = fragment.userManager.meetingService.syncPersonGroups();
		if (loadingGroups != null
				&& "1".equals(loadingGroups))
			groups = fragment.userManager.meetingService.listCachedGroups();

		return groups;
	}

	protected void onGroupsLoaded(ArrayList result) {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (result != null) {
			fragment.groups = result;
		}

		fragment.adapter.setData(fragment.meetings, fragment.groups);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null)
			progressDialog = DialogUtils
					.createProgressDialog(fragment.getActivity(), fragment.getActivity()
							.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadGroupsInBackground(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		onGroupsLoaded(result);
	}
}
