/*
 * Loads the meeting and its member list in the background for MeetingDetailActivity, then hands
 * the members to the screen. When the activity has no meeting yet, loadUsers fetches it first and
 * signals the activity's uiHandler with message 4 on failure or 1 on success. It then replies to
 * the invite when syncFlag is 1, loads the detail, and returns the stored member list.
 * onUsersLoaded runs on the UI thread, sets the members and shows the chosen fragment.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

import java.util.List;

class LoadUsersTask extends AsyncTask<Integer, Void, List>{
	private ProgressDialog dialog;
	final MeetingDetailActivity activity;
	/**
	 * With showProgress false the task runs silently: no dialog, no error toast, and onUsersLoaded
	 * leaves the screen as it is.
	 */
	boolean showProgress = true;
	
	public LoadUsersTask(MeetingDetailActivity ctx, boolean show) {
		activity = ctx;
		showProgress = show;
	}

	protected List loadUsers(Integer... params){
		if (activity.meeting == null) {
			String syncFlag = activity.userManager.meetingService.loadMeetingPlacesFirstPage(activity.meetingId);
			if (syncFlag != null && syncFlag.equals("1")) {
				activity.meeting = activity.userManager.meetingService.findMeetingPlace(activity.meetingId);
			}
			// A meeting that is still null after the sync ends the task with null, after message 4
			// has been posted.
			if (activity.meeting == null) {
				activity.uiHandler.sendEmptyMessage(4);
				return null;
			}
			activity.uiHandler.sendEmptyMessage(1);
		}
		if (activity.meeting.syncFlag == 1) {
			activity.userManager.meetingService.replyJoinInvite(activity.meeting.meetingId, 200, null);
			if (activity.meeting.memberCount <= 0) com.obtanex.dal.dao.DaoManager.getMeetingDao().saveMeeting(activity.meeting);
		}
		activity.userManager.meetingService.listMembers(activity.meeting.meetingId);
		
		String result = activity.userManager.meetingService.loadMeetingDetail(activity, activity.meeting);
		// A reply other than "1" is shown through runOnUiThread, because this method runs on the
		// worker thread.
		if (!result.equals("1") && showProgress) activity.runOnUiThread(new LoadUsersToastRunnable(this, result));
		return activity.userManager.meetingService.listMembers(activity.meeting.meetingId);
	}
	
	protected void onPreExecute() {
		if (showProgress) {
			if (dialog == null) dialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.qm_loading_get_users));
			dialog.show();
		}
	}
	
	protected void onUsersLoaded(List list) {
		if (showProgress) {
			if (dialog != null) dialog.dismiss();
			// A null or empty list leaves the members unchanged and shows a toast instead.
			if (list != null && list.size() > 0) {
				activity.setMembers(list);
				activity.showFragment(activity.fragmentKey);
			}else Toast.makeText(activity, "未获取到参会人！", Toast.LENGTH_SHORT).show();		
		}
	}
	
	@Override
	protected List doInBackground(Integer... params) {
		return loadUsers(params);
	}
	
	@Override
	protected void onPostExecute(List list) {
		onUsersLoaded(list);
	}
}
