/*
 * Listens for call-status broadcasts and keeps the screen's member lists in step with the meeting
 * service. For a user-status push, it finds the member whose phone matches, copies status and join
 * state from the service, and moves the member between the active, inactive and joined lists. It
 * then refreshes whichever member fragment is showing.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;

import java.util.Iterator;

final class CallActionReceiver extends BroadcastReceiver {
    final AirMeetingDetailActivity activity;

    CallActionReceiver(AirMeetingDetailActivity airmeetdetailactivity) {
        activity = airmeetdetailactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;

        int meetingid = intent.getIntExtra("meetingid", 0);

        if(meetingid <= 0)
            return;

        // Broadcasts for other meetings are dropped, so only the meeting open on this screen is
        // updated.
        if(meetingid != activity.meeting.meetingId)
            return;

        if(!intent.getAction().equals("com.obtanex.quameeting.ui.meeting.call.action"))
            return;

        int action = intent.getIntExtra("action", 0);
        int index = 0;
        boolean needUpdate = false;
        // Only user-status pushes are handled; other action codes fall through with no change.
        if(action == MeetingPushHandler.HASH_USERSTATUS)
        {
            String phone = intent.getStringExtra("phone");

            MeetingUser user;
            Iterator iter = activity.allMembers.iterator();
            while(iter.hasNext())
            {
                user = (MeetingUser)iter.next();
                if(!user.phone.equals(phone))
                    continue;

                // Index stays 0 when no member has the broadcast phone, so the callout fragment is
                // then told about position 0.
                index = activity.allMembers.indexOf(user);
                MeetingUser u2 = activity.userManager.meetingService.findActorByPhone(meetingid, phone);
                user.status = u2.status;
                user.statusTime = u2.statusTime;
                // Status 2 means the member belongs in the inactive list and the icon needs
                // redrawing. Any other status puts the member back in the active list. The
                // contains checks keep each list free of duplicates.
                if(user.status == 2)
                    needUpdate = true;

                if(user.status == 2)
                {
                    activity.activeMembers.remove(user);

                    if(!activity.inactiveMembers.contains(user))
                        activity.inactiveMembers.add(user);
                }
                else
                {
                    activity.inactiveMembers.remove(user);

                    if(!activity.activeMembers.contains(user))
                        activity.activeMembers.add(user);
                }

                // Join state is only touched when it changed. Join status 2 removes the member
                // from joinedMembers; any other value adds the member once.
                if(u2.joinStatus != user.joinStatus)
                {
                    user.joinStatus = u2.joinStatus;

                    if(user.joinStatus == 2)
                    {
                        activity.joinedMembers.remove(user);
                    }
                    else
                    {
                        if(!activity.joinedMembers.contains(user))
                            activity.joinedMembers.add(user);
                    }
                }
                break;
            }

            // Only the fragment currently shown is refreshed; the others read the updated lists
            // when next displayed.
            if (activity.currentFragment == activity.calloutFragment && activity.calloutFragment != null) {
                activity.calloutFragment.flushUserIcon(index, needUpdate);
                activity.calloutFragment.refresh();
            } else if (activity.currentFragment == activity.allUsersFragment && activity.allUsersFragment != null) {
                activity.allUsersFragment.notifyMembersChanged();
            }
        }
    }
}
