/*
 * Handles the conference-call creation result: it reads meetplaceID from the JSON object, reopens
 * the meeting under that id, then refreshes; null does nothing, and a bad cast or missing key is
 * only printed.
 */
package com.obtanex.ui.callmeeting;

import org.json.JSONObject;

import com.obtanex.util.ResultCallback;

final class MeetPlaceResultCallback implements ResultCallback {
		final MeetingTimeUsersFragment owner;
		MeetPlaceResultCallback(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onResult(Object result) {
			if ( result != null){
	    		try {
	    			JSONObject obj = (JSONObject)result;
	    			int meetplaceid = obj.getInt("meetplaceID");
	    			owner.meetingActivity.reopenMeeting(meetplaceid);
	    			owner.refreshAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		}
		}
	}
