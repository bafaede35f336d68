/*
 * Result callback that appends the given items to the activity's three member lists. When the
 * result JSON lists unregistered users, it then opens MeetingCreatedSendActivity with that JSON.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;

import com.obtanex.util.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class DetailNoRegUserCallback implements ResultCallback{
	final MeetingDetailActivity activity;
	final ArrayList items;
	DetailNoRegUserCallback(MeetingDetailActivity ctx, ArrayList list) {
		activity = ctx;
		items = list;
}
	public void onResult(Object result) {
		// items go into all three lists with no duplicate check and no status filter, unlike the
		// receiver's rules.
		if (items != null) {
			activity.allMembers.addAll(items);
			
			activity.activeMembers.addAll(items);
			activity.joinedMembers.addAll(items);
		}
		//更新参会人员后，若有未注册用户则打开MeetingCreatedSendActivity
		try{
			if (result == null || !(result instanceof JSONObject)) return;
			JSONObject resultJson = (JSONObject)result;
			// getJSONArray throws when noRegUser is absent or not an array. The catch swallows
			// that, so no screen opens.
			JSONArray noUsers = resultJson.getJSONArray("noRegUser");
			if (noUsers != null && noUsers.length() > 0){
				// The new screen receives start_type 2, the whole reply as a string, and the
				// meeting id.
				Intent intent = new Intent(activity, MeetingCreatedSendActivity.class)
				.putExtra("start_type", 2).putExtra("json_data", resultJson.toString())
				.putExtra("meetingid_key", activity.meeting.meetingId);
				activity.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
