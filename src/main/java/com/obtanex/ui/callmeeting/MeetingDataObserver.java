package com.obtanex.ui.callmeeting;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import com.obtanex.dal.model.Meeting;

/**
 * Refreshes the activity's meeting from the store when the watched content changes, then refreshes
 * only the visible fragment.
 */
final class MeetingDataObserver extends ContentObserver{
	final MeetingDetailActivity activity;
	MeetingDataObserver(MeetingDetailActivity ctx, Handler h){
    	super(h);
    	activity = ctx;
    }

    public void onChange(boolean selfChange) {
        // Fields are copied onto the existing object, so every reference to activity.meeting sees
        // the new values.
        Meeting meeting = activity.userManager.meetingService.findMeetingPlace(activity.meeting.meetingId);
        if (meeting == null) return;
        activity.meeting.title = meeting.title;
        activity.meeting.location = meeting.location;
        activity.meeting.remark = meeting.remark;
        activity.meeting.startTime = meeting.startTime;
        activity.meeting.endTime = meeting.endTime;
        activity.meeting.status = meeting.status;
        activity.meeting.createTime = meeting.createTime;
        activity.meeting.unreadCount = meeting.unreadCount;
        
        // currentFragment is compared by reference; isAdded skips fragments not attached.
        if (activity.currentFragment == activity.meetingMsgFragment && activity.meetingMsgFragment != null) {
        	if (activity.meetingMsgFragment.isAdded()) activity.meetingMsgFragment.updateHeader();
        	
        	// With the message tab visible the new-message icon is hidden; a null selfContact
        	// returns before the unread check.
        	activity.newMsgIcon.setVisibility(View.GONE);
        	if (activity.selfContact == null) return;
        }else if (activity.currentFragment == activity.homeFragment && activity.homeFragment != null) {
        	if (activity.homeFragment.isAdded()) activity.homeFragment.refreshPages();
        }else if (activity.currentFragment == activity.calloutFragment && activity.calloutFragment != null) {
        	if (activity.calloutFragment.isAdded()) activity.calloutFragment.refresh();
        }else if (activity.currentFragment == activity.userFragment && activity.userFragment != null) {
        	if (activity.userFragment.isAdded()) activity.userFragment.refreshAll();
        }
        
        if (activity.meeting.unreadCount > 0) activity.newMsgIcon.setVisibility(View.VISIBLE);
        else activity.newMsgIcon.setVisibility(View.GONE);
    }
}
