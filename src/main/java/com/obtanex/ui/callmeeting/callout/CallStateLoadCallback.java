/*
 * Applies a result's "is_calling" flag to a batch of contacts, appends them to the activity's
 * member list and scrolls the grid to its end.
 */
package com.obtanex.ui.callmeeting.callout;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class CallStateLoadCallback implements ResultCallback {
    final ArrayList contacts;
    final MeetingUsersCalloutFragment owner;
    
    CallStateLoadCallback(MeetingUsersCalloutFragment fragment, ArrayList contacts) {
        this.owner = fragment;
        this.contacts = contacts;
    }
    
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            // An is_calling of 1 sets every contact's isCalling to 1, any other number sets 0, and
            // an absent key leaves them untouched.
            if (json.has("is_calling")) {
                int calling = 1 == json.getInt("is_calling") ? 1 : 0;
                Iterator iterator = this.contacts.iterator();
                while (iterator.hasNext()) {
                    MeetingUser user = (MeetingUser) iterator.next();
                    user.isCalling = calling;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the contacts are added whatever the result held.
        this.owner.activity.allMembers.addAll(this.contacts);
        this.owner.adapter.notifyDataSetChanged();
        this.owner.gridView.setSelection(this.owner.adapter.getCount());
    }
}
