/*
 * Keeps the host's meeting object in step with its provider row. On each change it reloads the
 * meeting through meetingService and copies the time, count, status and duration fields into
 * activity.meeting. Status -1 refreshes the header and buttons on every change, while status 1
 * refreshes them only when the fragment's isLive flag is false and then sets it. Other status
 * values update the fields without redrawing.
 */
package com.obtanex.ui.callmeeting;

import android.database.ContentObserver;
import android.os.Handler;

import com.obtanex.dal.model.Meeting;

final class MeetingContentObserver extends ContentObserver {
        final AirMeetingTimeUsersFragment fragment;
        MeetingContentObserver(AirMeetingTimeUsersFragment f, Handler handler) {
            super(handler);
            fragment = f;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The lookup may return no row, so m is checked before use.
            Meeting m = fragment.userManager.meetingService.findMeetingPlace(fragment.activity.meeting.meetingId);
            if (m == null) {
                return;
            }
            fragment.activity.meeting.updateTime = m.updateTime;
            fragment.activity.meeting.startTime = m.startTime;
            fragment.activity.meeting.onlineCount = m.onlineCount;
            fragment.activity.meeting.memberCount = m.memberCount;
            fragment.activity.meeting.status = m.status;
            fragment.activity.meeting.duration = m.duration;
            
            // Example: changes with status 1, 1, -1, 1 redraw on the first, third and fourth
            // change, because -1 clears isLive.
            if(fragment.activity.meeting.status == -1){
                fragment.refreshHeader();
                fragment.refreshButtons();
                fragment.isLive = false;
            }
            else if(fragment.activity.meeting.status == 1){
                if(!fragment.isLive){
                    fragment.refreshHeader();
                    fragment.refreshButtons();
                    fragment.isLive = true;
                }
            }
        }
    }
