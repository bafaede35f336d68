/*
 * Applies pushed meeting broadcasts to the member lists of AirMeetingTimeUsersFragment, acting
 * only on the call action for the meeting shown. A user-status push copies fresh status values
 * from the meeting service and moves the member between callingMembers, muteMembers and
 * notMuteMembers. A one-touch push stores its status in the static dialogCount, and a place-change
 * push appends added users. The list, one row or the buttons are then redrawn.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;

final class MeetingCallReceiver extends BroadcastReceiver {
	final AirMeetingTimeUsersFragment fragment;

	MeetingCallReceiver(AirMeetingTimeUsersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		if (data != null) {
			int meetingId = data.getIntExtra("meetingid", 0);
			if (meetingId > 0 && meetingId == fragment.activity.meeting.id) {
				if (data.getAction().equals("com.obtanex.quameeting.ui.meeting.call.action")) {
					int action = data.getIntExtra("action", 0);
					if (action == MeetingPushHandler.HASH_USERSTATUS) {
						String phone = data.getStringExtra("phone");
						int callStatus = 0;
						int muteStatus = 0;
						// Only the first member whose phone matches is updated, because of the
						// break at the end of the match.
						for (MeetingUser mu : (java.util.List<MeetingUser>) fragment.allMembers) {
							if (mu.phone != null && mu.phone.equals(phone)) {
								int index = fragment.allMembers.indexOf(mu);
								MeetingUser mUser = fragment.userManager.meetingService.findActorByPhone(meetingId, phone);
								// With no service record the lists stay unchanged, but the redraw
								// below still runs with status values 0.
								if (mUser == null) {
									break;
								}
								mu.status = mUser.status;
								callStatus = mUser.status;
								mu.muteStatus = mUser.muteStatus;
								muteStatus = mUser.muteStatus;
								if (mu.status == 2) {
								}
								// Status 2 puts the member only in muteMembers; any other status
								// puts it only in callingMembers.
								if (mu.status == 2) {
									fragment.callingMembers.remove(mu);
									if (!fragment.muteMembers.contains(mu)) {
										fragment.muteMembers.add(mu);
									}
								} else {
									fragment.muteMembers.remove(mu);
									if (!fragment.callingMembers.contains(mu)) {
										fragment.callingMembers.add(mu);
									}

								}
								// Applied only when notMuteStatus changed: 2 removes the member
								// from notMuteMembers, and any other value adds it once.
								if (mUser.notMuteStatus != mu.notMuteStatus) {
									mu.notMuteStatus = mUser.notMuteStatus;
									if (mu.notMuteStatus == 2) {
										fragment.notMuteMembers.remove(mu);
									}
									else {
										if (!fragment.notMuteMembers.contains(mu)) {
											fragment.notMuteMembers.add(mu);
										}
									}
								}
								break;
							}
						}
						// Tab modes 1 and 2 redraw the whole list; other modes refresh just this
						// phone's row with the new call and mute values.
						if (fragment.tabMode == 2 || fragment.tabMode == 1) {
							fragment.notifyMembersChanged();
						}
						else {
							fragment.refreshMember(phone, MeetingPushHandler.HASH_USERSTATUS, callStatus, muteStatus);
						}
					}
					else if (action == MeetingPushHandler.HASH_MEETSTATUS) {
					}
					else if (action == MeetingPushHandler.HASH_ONE_TOUCH_MUTE) {
						int status = data.getIntExtra("status", 0);
						AirMeetingTimeUsersFragment.dialogCount = status;
						fragment.refreshButtons();
					}
					else if (action == MeetingPushHandler.HASH_MEETPLACE_CHANGE) { // 中途添加成员
						ArrayList usersId = (ArrayList) data.getSerializableExtra("users_id");
						if (usersId != null) {
							for (Long id : (ArrayList<Long>) usersId) {
								MeetingUser mUser = fragment.userManager.meetingService.findActorById(id);
								if (mUser != null) {
									// New users join allMembers, and also callingMembers and
									// notMuteMembers unless their status or notMuteStatus is 2,
									// following the same rules as above.
									fragment.allMembers.add(mUser);
									if (mUser.status != 2) {
										fragment.callingMembers.add(mUser);
									}
									if (mUser.notMuteStatus != 2) {
										fragment.notMuteMembers.add(mUser);
									}
								}
							}
							fragment.notifyMembersChanged();
						}
					}
				}
			}
		}
	}
}
