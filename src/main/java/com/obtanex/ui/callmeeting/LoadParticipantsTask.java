package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

import java.util.List;

/**
 * showProgress controls both the progress dialog and every toast, so when it is false, errors stay
 * silent.
 */
class LoadParticipantsTask extends AsyncTask<Integer, Integer, List> {
	final AirMeetingTimeUsersFragment activity;
	private ProgressDialog progressDialog;
	boolean showProgress = true;

	public LoadParticipantsTask(AirMeetingTimeUsersFragment activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	/**
	 * Runs on the background thread, so the toast has to be posted to the UI thread.
	 */
	protected List fetchParticipants(Integer... params) {
		String result = activity.meetingRepo.logService.loadMeetingDetail(activity.activity, activity.activity.meeting);
		// Any state reply other than "1" is shown verbatim as a toast, but participants are still
		// loaded afterwards.
		if (!result.equals("1")) {
			if (showProgress) {
				activity.activity.runOnUiThread(new ShowToastRunnable(this, result));
			}
		}
		return activity.meetingRepo.logService.listMembers(activity.activity.meeting.meetingId);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			if (progressDialog == null) {
				progressDialog = DialogUtils.createProgressDialog(activity.activity, activity.activity.getString(R.string.qm_loading_get_users));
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
			// The empty-list check applies only with showProgress. Otherwise updateMembers also
			// receives null or empty lists.
			if (res == null || res.size() <= 0) {
				Toast.makeText(activity.activity, "未获取到参会人！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		activity.updateMembers(res);
	}

	@Override
	protected void onPostExecute(List result) {
		showParticipants(result);
	}
}
