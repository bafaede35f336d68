package com.obtanex.ui.callmeeting;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtanex.util.ResultCallback;

/**
 * Merges the unregistered users into the member lists and, if the reply lists any, opens
 * MeetingCreatedSendActivity.
 */
final class NoRegUserCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;
	final ArrayList noRegUsers;

	NoRegUserCallback(AirMeetingTimeUsersFragment activity, ArrayList noRegUsers) {
		this.activity = activity;
		this.noRegUsers = noRegUsers;
	}

	@Override
	public void onResult(Object result) {
		// There is no duplicate check, so the same users are appended to all three lists each time
		// this runs.
		if (noRegUsers != null) {
			activity.allMembers.addAll(noRegUsers);
			activity.notMuteMembers.addAll(noRegUsers);
			activity.callingMembers.addAll(noRegUsers);
		}
		activity.notifyMembersChanged();
		// 有未注册用户时打开 MeetingCreatedSendActivity
		if (result != null && result instanceof JSONObject) {
			JSONObject jobj = (JSONObject) result;
			try {
				// getJSONArray throws when "noRegUser" is absent, and the catch turns that into no
				// screen opening.
				JSONArray noRegUserList = jobj.getJSONArray("noRegUser");
				if (noRegUserList != null && noRegUserList.length() > 0) {
					Intent intent = new Intent(activity.activity, MeetingCreatedSendActivity.class)
					.putExtra("start_type", 2)
							.putExtra("json_data", jobj.toString())
									.putExtra("meetingid_key", activity.activity.meeting.meetingId);
					activity.startActivity(intent);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
