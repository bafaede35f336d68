/*
 * Reloads the meeting when its content changes and copies the new values into the screen's shared
 * meeting object. It refreshes only the fragment currently shown, then shows or hides the
 * new-message badge from the unread count.
 */
package com.obtanex.ui.callmeeting;

import android.database.ContentObserver;
import android.os.Handler;

import com.obtanex.dal.model.Meeting;

final class MeetingObserver extends ContentObserver {
    final AirMeetingDetailActivity activity;

    MeetingObserver(AirMeetingDetailActivity activity1, Handler handler) {
        super(handler);
        activity = activity1;
    }

    @Override
    public void onChange(boolean flag) {
        // If the meeting can no longer be found, nothing is updated.
        Meeting meeting = activity.userManager.meetingService.findMeetingPlace(activity.meeting.meetingId);
        if (meeting == null)
            return;
        // The fields are copied into the existing object rather than swapped for the new one, so
        // every holder of activity.meeting sees the new values.
        activity.meeting.status = meeting.status;
        activity.meeting.title = meeting.title;
        activity.meeting.endTime = meeting.endTime;
        activity.meeting.startTime = meeting.startTime;
        activity.meeting.memberCount = meeting.memberCount;
        activity.meeting.unreadCount = meeting.unreadCount;

        // isAdded guards each refresh, so a fragment not yet attached is skipped.
        if (activity.currentFragment == activity.messageFragment && activity.messageFragment != null)
        {
            if (activity.messageFragment.isAdded())
                activity.messageFragment.updateHeader();

            // With the message tab shown and no selfMember, the method returns before the badge
            // update.
            if (activity.selfMember == null) {
                return;
            }
        }

        else if (activity.currentFragment == activity.detailFragment && activity.detailFragment != null)
        {
            if (activity.detailFragment.isAdded())
                activity.detailFragment.refreshStateAfterSave(activity.meeting);
        }

        else if (activity.currentFragment == activity.calloutFragment && activity.calloutFragment != null)
        {
            if (activity.calloutFragment.isAdded())
                activity.calloutFragment.refresh();
        }

        else if (activity.currentFragment == activity.allUsersFragment && activity.allUsersFragment != null)
        {
            if (activity.allUsersFragment.isAdded())
                activity.allUsersFragment.notifyMembersChanged();
        }

        // For example, an unread count of 3 shows the badge, and 0 hides it.
        if (activity.meeting.unreadCount > 0)
            activity.bottomButtons.setNewMessageVisible(true);
        else
            activity.bottomButtons.setNewMessageVisible(false);
    }
}
