/*
 * Redraws a member's row once the single-member mute task reports back. It passes HASH_USERSTATUS
 * as the reason, the member's status as read when the callback runs, and mode 3.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class MemberMuteCallback implements ResultCallback {
    final AirMeetingTimeUsersFragment fragment;
    final MeetingUser member;
    MemberMuteCallback(AirMeetingTimeUsersFragment f, MeetingUser m){
        fragment = f;
        member = m;
    }
    @Override
    public void onResult(Object result) {
        fragment.refreshMember(member.phone, MeetingPushHandler.HASH_USERSTATUS, member.status, 3);
    }
}
