/*
 * Receives push broadcasts about the conference and updates the call fragment to match. The int
 * extra "action" picks the case. A user-status action copies one member's state and talk state
 * from the conference call service's stored member into the in-memory list. A meeting-status
 * action reloads the whole meeting, refreshes buttons and list, and handles the close when the
 * meeting type says so. Both cases ignore broadcasts whose roomid differs from the session's
 * senderName.
 */
package com.obtanex.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obtanex.bll.service.PushMessageHandler;
import com.obtanex.common.count.StatAgent;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;

final class CallStateReceiver extends BroadcastReceiver {

    final CallFragment fragment;

    CallStateReceiver(CallFragment fragment){
        this.fragment = fragment;
    }
    // 接收入会\退会等操作信息
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int action = intent.getIntExtra("action", 0);
            // 通知用户状态
            if (action == PushMessageHandler.ACTION_USER_STATUS) {
                String roomid = intent.getStringExtra("roomid");
                String phone = intent.getStringExtra("phone");
                // Only updates for the current room count; the first member with that phone gets
                // its state and talk state from the stored record.
                if (roomid != null && roomid.equals(fragment.callSession.senderName) && fragment.callSession.members != null) {
                    // Only the first member whose mobile equals the phone extra is updated,
                    // because the loop breaks after it.
                    for (int i = 0; i < fragment.callSession.members.size(); i++) {
                        if (((ConferenceCallUserInfo) fragment.callSession.members.get(i)).mobile
                                .equals(phone)) {
                            // The stored member is looked up by the session's messageId, cast to
                            // long, together with the phone.
                            ConferenceCallUserInfo temp = fragment.userSession.conferenceCallService.findMeetingMember(
                                    (long) fragment.callSession.messageId, phone);
                            ((ConferenceCallUserInfo) fragment.callSession.members.get(i)).state = temp.state;
                            ((ConferenceCallUserInfo) fragment.callSession.members.get(i)).talkState = temp.talkState;

                            break;
                        }
                    }
                    // The list is refreshed even when no member matched the phone.
                    fragment.adapter.setItems(fragment.callSession.members);
                    fragment.adapter.notifyDataSetChanged();
                }
                // Returning here keeps a user-status broadcast from also reaching the
                // meeting-status branch.
                return;
            }
            if (action == PushMessageHandler.ACTION_MEET_STATUS) {
                String roomid = intent.getStringExtra("roomid");
                // Locks on the fragment, so the inConference check and the session replacement run
                // as one step against other code that synchronises on the fragment.
                synchronized (fragment) {
                    if (roomid != null && roomid.equals(fragment.callSession.senderName) && fragment.inConference) {

                        fragment.roundButtonLayout.setMode(2);
                        // 更新UI
                        fragment.cancelButton.setText(fragment.getString(R.string.cancel));
                        fragment.cancelButton.setVisibility(View.VISIBLE);

                        // callSession is replaced with a fresh copy from the service, so the reads
                        // that follow, including messageType, see the updated meeting.
                        fragment.callSession = fragment.userSession.conferenceCallService.findMeeting(roomid);
                        // refresh
                        fragment.adapter.setItems(fragment.callSession.members);
                        fragment.adapter.notifyDataSetChanged();

                        // When messageType is 2, the close is handled here. inConference becomes
                        // false, so later meeting-status broadcasts for this room fail the check
                        // above. Then the balance is queried, the summary prompt is shown and the
                        // nation spinner returns.
                        if (fragment.callSession.messageType == 2) {
                            StatAgent.trackEvent("click_mulcall_close","多方通话关闭");
                            fragment.inConference = false;
                            Toast.makeText(fragment.activity,
                                    R.string.close_conferencecall_success,
                                    Toast.LENGTH_SHORT).show();


                            fragment.queryBalance();
                            fragment.showSummaryRemind();
                            fragment.nationSpinner.setVisibility(View.VISIBLE);
                        }

                        // updateCallButton runs after inConference may have changed, so the button
                        // reflects the new state.
                        fragment.updateCallButton();
                        // A refresh thread is started only when pendingRefresh is false.
                        if (!fragment.pendingRefresh) {
                            new Thread(fragment.refreshTask).start();
                        }
                    }
                }
            }
        }
    }
}
