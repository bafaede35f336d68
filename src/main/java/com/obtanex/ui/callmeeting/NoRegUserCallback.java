/*
 * Adds the given users to allMembers, notMuteMembers and callingMembers, then redraws the list. If
 * the result is a JSON object with a nonempty "noRegUser" array, it then opens
 * MeetingCreatedSendActivity with start type 2, the raw JSON and the meeting id.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtanex.util.ResultCallback;

final class NoRegUserCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;
	final ArrayList noRegUsers;

	NoRegUserCallback(AirMeetingTimeUsersFragment fragment, ArrayList noRegUsers) {
		this.fragment = fragment;
		this.noRegUsers = noRegUsers;
	}

	@Override
	public void onResult(Object result) {
		if (noRegUsers != null) {
			fragment.allMembers.addAll(noRegUsers);
			fragment.notMuteMembers.addAll(noRegUsers);
			fragment.callingMembers.addAll(noRegUsers);
		}
		fragment.notifyMembersChanged();
		// 有未注册用户时打开 MeetingCreatedSendActivity
		if (result != null && result instanceof JSONObject) {
			JSONObject jobj = (JSONObject) result;
			try {
				// getJSONArray throws when the key is missing or is not an array, so the catch
				// below skips opening the activity.
				JSONArray noRegUserList = jobj.getJSONArray("noRegUser");
				if (noRegUserList != null && noRegUserList.length() > 0) {
					Intent intent = new Intent(fragment.activity, MeetingCreatedSendActivity.class)
					.putExtra("start_type", 2)
							.putExtra("json_data", jobj.toString())
									.putExtra("meetingid_key", fragment.activity.meeting.meetingId);
					fragment.startActivity(intent);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
