/*
 * On a non-null JSON result, opens the meeting detail screen for the meetplaceID meeting with
 * fragment_key 0, then finishes this activity. Parse or cast failures are caught and printed, and
 * the activity stays open.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;

import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class MeetingDetailOpenCallback implements ResultCallback {
	final MeetingCallTimePlaceUserActivity activity;

	MeetingDetailOpenCallback(MeetingCallTimePlaceUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			try {
				JSONObject object = (JSONObject) result;
				int meetingId = object.getInt("meetplaceID");
				Intent intent = new Intent(activity,
						MeetingDetailActivity.class);
				intent.putExtra("meetingid_key", meetingId);
				intent.putExtra("fragment_key", 0);
				activity.startActivity(intent);
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
