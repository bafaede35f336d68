/*
 * Reopens the meeting at the place ID found in a JSON result, then reloads the fragment.
 */
package com.obtanex.ui.callmeeting.callout;

import org.json.JSONObject;

import com.obtanex.util.ResultCallback;

final class MeetPlaceSelectCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;

    MeetPlaceSelectCallback(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }

    public void onResult(Object result) {
        // A null result, a non-JSON result or a missing "meetplaceID" does nothing beyond a
        // printed trace.
        if (result != null) {
            try {
                JSONObject localJSONObject = (JSONObject) result;
                int i = localJSONObject.getInt("meetplaceID");
                this.owner.activity.reopenMeeting(i);
                this.owner.refresh();
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
}
