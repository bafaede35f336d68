/*
 * Fetches a meeting's detail and then its member list off the main thread, and hands the list to
 * updateMembers. With showProgress set, a progress dialog covers the load, a non-"1" detail reply
 * is toasted, and a null or empty list is toasted and not passed on. Without it the load is silent
 * and any list, even null, reaches updateMembers.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

import java.util.List;

class LoadParticipantsTask extends AsyncTask<Integer, Integer, List> {
	final AirMeetingTimeUsersFragment fragment;
	private ProgressDialog progressDialog;
	boolean showProgress = true;

	public LoadParticipantsTask(AirMeetingTimeUsersFragment fragment, boolean showProgress) {
		this.fragment = fragment;
		this.showProgress = showProgress;
	}

	protected List fetchParticipants(Integer... params) {
		String result = fragment.userManager.meetingService.loadMeetingDetail(fragment.activity, fragment.activity.meeting);
		// The member list is still read after a failed detail call. The toast goes through
		// runOnUiThread because this code runs on the background thread.
		if (!result.equals("1")) {
			if (showProgress) {
				fragment.activity.runOnUiThread(new ShowToastRunnable(this, result));
			}
		}
		return fragment.userManager.meetingService.listMembers(fragment.activity.meeting.meetingId);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			if (progressDialog == null) {
				progressDialog = DialogUtils.createProgressDialog(fragment.activity, fragment.activity.getString(R.string.qm_loading_get_users));
			}
			progressDialog.show();
		}
	}

	@Override
	protected List doInBackground(Integer... params) {
		return fetchParticipants(params);
	}

	protected void showParticipants(List res) {
		if (showProgress) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (res == null || res.size() <= 0) {
				Toast.makeText(fragment.activity, "未获取到参会人！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		fragment.updateMembers(res);
	}

	@Override
	protected void onPostExecute(List result) {
		showParticipants(result);
	}
}
