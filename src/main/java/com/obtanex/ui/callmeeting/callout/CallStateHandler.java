/*
 * Parses each message's obj as a JSON string and, for "respCallState" actions, records the
 * sender's call state in the adapter's phone-state map under the uid as text (fromUid 42 gives key
 * "42"), then redraws the list.
 */
package com.obtanex.ui.callmeeting.callout;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONObject;

final class CallStateHandler extends Handler {
    final MeetingUsersCalloutFragment owner;
    
    CallStateHandler(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void handleMessage(Message message) {
        try {
            String content = (String) message.obj;
            JSONObject localJSONObject = new JSONObject(content);
            String str = localJSONObject.getString("action");
            int i = localJSONObject.getInt("fromUid");
            // Every message must carry "action" and an integer "fromUid" even when the action is
            // ignored; a missing key throws and is only printed.
            if (str.equals("respCallState")) {
                String state = localJSONObject.getString("state");
                Map<String, String> localMap = this.owner.adapter.getPhoneStates();
                localMap.put("" + i, state);
                this.owner.adapter.notifyDataSetChanged();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
