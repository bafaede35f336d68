/*
 * Handles the create result for MeetingCreateOptionsActivity. A non-null JSON object has its
 * meetplaceID read, and the activity finishes with RESULT_OK, finish=true, the id under both
 * meetingId and meetingid_key, start_type 0 and the full JSON text. A null result does nothing. A
 * failed cast or missing key is only printed, and the activity stays open.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;

import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class OptionsResultCallback implements ResultCallback {
    final MeetingCreateOptionsActivity activity;

    OptionsResultCallback(MeetingCreateOptionsActivity a){
        activity = a;
    }

    @Override
    public void onResult(Object result) {
        if(result != null){
            try{
                JSONObject map = (JSONObject) result;
                int meetingId = map.getInt("meetplaceID");
                activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra("finish", true).putExtra("meetingId", meetingId).putExtra("start_type", 0)
                    .putExtra("meetingid_key", meetingId).putExtra("json_data", map.toString()));
                activity.finish();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
