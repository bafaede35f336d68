/*
 * Creates a personal group from a meeting's participants off the UI thread while a progress dialog
 * is shown. The background step reads the cached members for the owner's groupId, converts each
 * one to a ConferenceUserInfo, and passes them with the group name from params[0] to
 * createPersonGroup. The UI step dismisses the progress dialog and reports the outcome in a toast.
 * On success it also closes the name dialog and hands the new group id to the owner's callback.
 */
package com.obtanex.ui.callmeeting.callout;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.ConferenceUserInfo;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CreateGroupTask extends AsyncTask<String, Void, HttpResult> {

	final GroupNameDialog owner;
	CreateGroupTask(GroupNameDialog groupNameDialog) {
		owner = groupNameDialog;
	}

	ProgressDialog progressDialog;

	protected HttpResult createGroupInBackground(String... params) {

		List meetingUsers = owner.manager.meetingService.listMembers(owner.groupId);
		// If no members are cached, the meeting place is looked up and its detail is loaded. Only
		// a result of "1" counts as success; any other value, or null, returns an HttpResult that
		// carries only an error message. After a successful load the member list is read again.
		if (meetingUsers == null || meetingUsers.size() < 1) {
			Meeting meeting = owner.manager.meetingService.findMeetingPlace(owner.groupId);

			String result = owner.manager.meetingService.loadMeetingDetail(
					owner.context, meeting);
			if (result == null || !"1".equals(result)) {
				HttpResult httpResult = new HttpResult();
				httpResult.errorMessage = "未获取到会议参会人！";
				return httpResult;
			}
			meetingUsers = owner.manager.meetingService.listMembers(owner.groupId);
		}

		List users = null;
		// If the second lookup still returns null, users stays null and createPersonGroup receives
		// null instead of an empty list.
		if (meetingUsers != null) {
			users = new ArrayList();
			
			for (Object ele : meetingUsers) {
				MeetingUser meetingUser = (MeetingUser) ele;
				users.add(new ConferenceUserInfo(meetingUser.name,
						meetingUser.phone, meetingUser.headPic,
						meetingUser.userId));
			}
		}

		// params[0] is the group name, so execute must be called with at least one argument.
		return owner.manager.meetingService.createPersonGroup(params[0],
				users);
	}

	protected void onGroupCreated(HttpResult result) {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (result == null) {
			Toast.makeText(owner.context, "请求失败", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// errorType 1 means errorMessage holds the server's JSON body. A "st" of 1 marks
				// success; any other status shows the body's "msg" text.
				if (result.errorType == 1) {
					JSONObject jsonObject = new JSONObject(result.errorMessage);
					int status = jsonObject.getInt("st");
					if (status == 1) {
						if (owner.dialog != null)
							owner.dialog.dismiss();
						Toast.makeText(owner.context, "成功创建分组",
								Toast.LENGTH_SHORT).show();
						// "groupid" is read only when a callback is set. If that key is missing,
						// the failure lands in the catch below.
						if (owner.callback != null) {
							int groupId = jsonObject.getInt("groupid");
							owner.callback.onResult(groupId);
						}
					} else {
						Toast.makeText(owner.context,
								jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(owner.context, result.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Any JSON failure, such as a missing "st" or "msg" key, ends here, and the
				// exception's message is shown as a toast.
				e.printStackTrace();
				Toast.makeText(owner.context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void onPreExecute() {
		if (progressDialog == null)
			progressDialog = DialogUtils.createProgressDialog(
					owner.context,
					owner.context
							.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		return createGroupInBackground(params);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		onGroupCreated(result);
	}
}
