/*
 * Applies pushed call-state broadcasts to the open meeting detail screen, keeping its member lists
 * in step with what the meeting service has stored. onReceive ignores intents for any other
 * meeting and dispatches on the "action" extra. A user status push updates one member, a meeting
 * status push refreshes the meeting and every member, and a meeting place change appends newly
 * stored members. takeStoredState copies stored call fields onto the on-screen member objects, and
 * all lists and fragments touched here live on MeetingDetailActivity.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;

import java.util.ArrayList;

final class DetailCallReceiver extends BroadcastReceiver {
	final MeetingDetailActivity activity;
	DetailCallReceiver(MeetingDetailActivity ctx){ activity = ctx; }
    /**
     * The member on the screen takes its stored call state. callStatus 2 moves the member from
     * joinedMembers to otherMembers and any other status moves it back; the contains checks keep
     * both lists free of duplicates.
     */
    private void takeStoredState(MeetingUser cuser, MeetingUser user) {
        cuser.status = user.status;
        cuser.talkState = user.talkState;
        cuser.joinTime = user.joinTime;
        if (cuser.status == 2) {
        	activity.joinedMembers.remove(cuser);
        	if (!activity.otherMembers.contains(cuser)) activity.otherMembers.add(cuser);
        }else {
        	activity.otherMembers.remove(cuser);
        	if (!activity.joinedMembers.contains(cuser)) activity.joinedMembers.add(cuser);
        }
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // A missing meetingid extra reads as 0 and fails the > 0 check, so such broadcasts are
        // dropped.
        int meetingId = intent.getIntExtra("meetingid", 0);
        if (meetingId > 0 && meetingId == activity.meeting.meetingId) {
            // Only the call action is handled; other actions for this meeting leave the screen
            // untouched.
            if (intent.getAction().equals("com.obtanex.quameeting.ui.meeting.call.action")) {
                int action = intent.getIntExtra("action", 0);
                boolean hasChange = false;
                if (action == MeetingPushHandler.HASH_USERSTATUS) {
                    String contactPhone = intent.getStringExtra("phone");
                    // index keeps 0 if no member's phone matches the pushed phone.
                    int index = 0;
                    for (MeetingUser cuser : activity.allMembers) {
                        if (cuser.phone.equals(contactPhone)) {
                            index = activity.allMembers.indexOf(cuser);
                            MeetingUser user = activity.userManager.meetingService.findActorByPhone(meetingId, contactPhone);
                            // With no stored record the member is left unchanged. Either way, the
                            // loop stops after the first phone match.
                            if (user == null) break;
                            takeStoredState(cuser, user);
                            // hasChange is raised only when the member ends with status 2, that
                            // is, after it has just been placed in otherMembers.
                            if (cuser.status == 2) hasChange = true;
                            
                            //变更参会状态
                            if (user.userStatus != cuser.userStatus) {
                            	cuser.userStatus = user.userStatus;
                            	if (cuser.userStatus == 2) activity.activeMembers.remove(cuser);
                            	else if (!activity.activeMembers.contains(cuser)) activity.activeMembers.add(cuser);
                            }
                            break;
                        }
                    }
                    // Only the visible fragment is redrawn. The callout page updates the single
                    // icon at index, the user page refreshes everything, and with neither page
                    // visible nothing is redrawn.
                    if (activity.currentFragment == activity.calloutFragment && activity.calloutFragment != null) {
                        activity.calloutFragment.flushUserIcon(index, hasChange);
                        return;
                    }else if (activity.currentFragment == activity.userFragment && activity.userFragment != null) {
                    	activity.userFragment.refreshAll();
                    	return;
                    }
                }else if (action == MeetingPushHandler.HASH_MEETSTATUS) {
                	// the call started or ended: the screen takes the state now stored
                	activity.meeting.status = activity.userManager.meetingService.findMeetingPlace(meetingId).status;
                	// and the members take their stored states (the call's end leaves nobody in it)
                	for (MeetingUser cuser : activity.allMembers) {
                		MeetingUser user = activity.userManager.meetingService.findActorByPhone(meetingId, cuser.phone);
                		if (user != null) takeStoredState(cuser, user);
                	}
                	// isAdded keeps refresh from running on a callout fragment that is not
                	// attached to the activity.
                	if (activity.calloutFragment != null && activity.calloutFragment.isAdded()) activity.calloutFragment.refresh();
                }else if (action == MeetingPushHandler.HASH_MEETPLACE_CHANGE) {
                	// A missing users_id extra skips the whole update. Otherwise each id is looked
                	// up, and ids with no stored member are skipped.
                	ArrayList<Long> changeUserIds = (ArrayList<Long>)intent.getSerializableExtra("users_id");
                	if (changeUserIds != null) {
                		//更新人员
                		for (Long userId : changeUserIds) {
                			MeetingUser user = activity.userManager.meetingService.findActorById(userId);
                			if (user != null) { 
                				// New members are appended without a duplicate check. They join
                				// joinedMembers only when status is not 2 and activeMembers only
                				// when userStatus is not 2, matching the rules in takeStoredState
                				// and the user status branch.
                				activity.allMembers.add(user);
                				if (user.status != 2) activity.joinedMembers.add(user);
                				if (user.userStatus != 2) activity.activeMembers.add(user);
                			}
                    	}
                		if (activity.currentFragment == activity.userFragment) activity.userFragment.refreshAll();
                		else if (activity.currentFragment == activity.homeFragment && activity.homeFragment != null) {
                			if (activity.homeFragment.isAdded()) activity.homeFragment.refreshPages();
                		}
                	}
                }
            }
        }
    }
}
