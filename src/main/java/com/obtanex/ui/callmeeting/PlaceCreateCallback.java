/*
 * Handles the create result for MeetingCreatePlaceActivity. A non-null JSON object's meetplaceID
 * is used to open AirMeetingDetailActivity on fragment 0 with open_add_contact set to "sys". The
 * creating activity then returns RESULT_OK and finishes. A null result does nothing, and a parse
 * failure is only printed.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;

import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class PlaceCreateCallback implements ResultCallback {
    final MeetingCreatePlaceActivity activity;

    PlaceCreateCallback(MeetingCreatePlaceActivity a){
        activity = a;
    }

    @Override
    public void onResult(Object result) {
        if(result != null){
            try{
                JSONObject map = (JSONObject) result;
                int meetingId = map.getInt("meetplaceID");
                Intent intent = new Intent(activity, AirMeetingDetailActivity.class);
                intent.putExtra("meetingid_key", meetingId);
                intent.putExtra("fragment_key", 0);
                intent.putExtra("open_add_contact", "sys");
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
