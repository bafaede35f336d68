/*
 * Runs UI work for the fragment on the thread that created it: what 4 shows a failure toast, what
 * 5 starts the line animation of the UserIconTopAnimView in obj, and other codes are ignored.
 */
package com.obtanex.ui.callmeeting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtanex.ui.callmeeting.callout.UserIconTopAnimView;

final class MeetingHandler extends Handler{
        final AirMeetingTimeUsersFragment fragment;
        MeetingHandler(AirMeetingTimeUsersFragment f){
            fragment = f;
        }
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 4:
                Toast.makeText(fragment.activity, "获取会场信息失败！", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                UserIconTopAnimView u = (UserIconTopAnimView)msg.obj;
                u.startLineAnimation();
                break;
            }
        }
        
    }
