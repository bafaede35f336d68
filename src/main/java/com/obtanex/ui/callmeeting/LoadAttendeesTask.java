/*
 * Loads a meeting's attendee list off the UI thread for the owning activity, and first fetches the
 * meeting itself when the activity does not hold one yet. onPreExecute shows a progress dialog.
 * doInBackground runs loadAttendees, which reaches every service through
 * activity.userManager.meetingService. onPostExecute dismisses the dialog and hands a non-empty
 * list to the activity. The showUi flag gates the dialog, the toasts and the binding step, but not
 * the handler messages, so a silent run still refreshes data and still notifies the handler.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

import java.util.List;

class LoadAttendeesTask extends AsyncTask<Integer, Void, List> {

	boolean showUi = true;
	final AirMeetingDetailActivity activity;
	private ProgressDialog progressDialog;

	public LoadAttendeesTask(AirMeetingDetailActivity context, boolean b) {
		super();
		activity = context;
		showUi = b;
	}

	protected List loadAttendees(Integer... params) {
		List members = null;
		if (activity.meeting == null) {
			// Only a reply of "1" counts as a successful first-page load; any other reply leaves
			// meeting null and takes the message-4 branch below.
			String pkString = activity.userManager.meetingService.loadMeetingPlacesFirstPage(activity.meetingId);
			if (pkString != null && pkString.equals("1"))
				activity.meeting = activity.userManager.meetingService.findMeetingPlace(activity.meetingId);

			if (activity.meeting == null) {
				// The returned null reaches showResult, which shows the "no attendees" toast when
				// showUi is set.
				activity.handler.sendEmptyMessage(4);
				return members;
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		}
		// For a meeting whose status is 1, a join reply with code 200 is sent, and the meeting is
		// stored locally if it has no local id yet.
		if (activity.meeting.status == 1) {
			activity.userManager.meetingService.replyJoinInvite(activity.meeting.meetingId, 200, null);

			if (activity.meeting.id > 0) {
				;// 表示已经保存了会议信息，无需再次保存
			} else {
				com.obtanex.dal.dao.DaoManager.getMeetingDao().saveMeeting(activity.meeting);
			}
		}
		activity.userManager.meetingService.listMembers(activity.meeting.meetingId);

		String msg = activity.userManager.meetingService.loadMeetingDetail(activity, activity.meeting);
		// Any reply other than "1" is passed to a toast, which must be posted with runOnUiThread
		// because this method runs on the background thread.
		if (!msg.equals("1") && showUi) {
			// 表示上传出了问题
			activity.runOnUiThread(new ShowMessageRunnable(this, msg));
		}
		// The member list is read again after the detail load so that the returned list reflects
		// whatever that load stored.
		members = activity.userManager.meetingService.listMembers(activity.meeting.meetingId);

		return members;
	}

	@Override
	protected List doInBackground(Integer... params) {
		return loadAttendees(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showResult(result);
	}

	protected void showResult(List result) {
		if (showUi) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// Both a null result (no meeting found) and an empty list fall through to the "no
			// attendees" toast.
			if (result != null && result.size() > 0) {
				activity.bindMembers(result);
				activity.switchFragment(activity.fragmentType);
			} else {
				Toast.makeText(activity, "未获取到参会人！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (showUi) {
			if (progressDialog == null) {
				progressDialog = DialogUtils
						.createProgressDialog(activity, activity.getString(R.string.qm_loading_get_users));
			}
			progressDialog.show();
		}
	}

}
