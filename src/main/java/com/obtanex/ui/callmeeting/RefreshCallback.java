/*
 * Redraws the fragment's member rows when a task reports a result, ignoring the result value.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class RefreshCallback implements ResultCallback {
        final AirMeetingTimeUsersFragment fragment;
        RefreshCallback(AirMeetingTimeUsersFragment f){
            fragment = f;
        }
        @Override
        public void onResult(Object result) {
            fragment.notifyMembersChanged();
        }
    }
