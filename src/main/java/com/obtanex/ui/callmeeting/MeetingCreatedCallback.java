/*
 * On a non-null JSON result, opens the created-meeting send screen for the meetplaceID meeting,
 * marks this activity's result as OK and finishes it. A missing key or a non-JSON result is caught
 * and printed, and the activity stays open.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;

import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class MeetingCreatedCallback implements ResultCallback {
	final MeetingCallTimePlaceUserActivity activity;

	MeetingCreatedCallback(MeetingCallTimePlaceUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			try {
				JSONObject object = (JSONObject) result;
				int meetingId = object.getInt("meetplaceID");
				Intent intent = new Intent(activity,
						MeetingCreatedSendActivity.class);
				// The same id is also passed under meetingid_key.
				intent.putExtra("meetingId", meetingId);
				intent.putExtra("start_type", 0);
				intent.putExtra("meetingid_key", meetingId);
				intent.putExtra("json_data", object.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
