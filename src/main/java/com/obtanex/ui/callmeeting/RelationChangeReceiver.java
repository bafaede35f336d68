/*
 * Reacts to contact-relation broadcasts while the fragment is attached. Only relation 3 is
 * applied. The first member in allMembers whose phone matches gets the new relation, and only that
 * member's row is redrawn through refreshMember.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.model.MeetingUser;

import java.util.Iterator;

final class RelationChangeReceiver extends BroadcastReceiver {
        final AirMeetingTimeUsersFragment fragment;
        RelationChangeReceiver(AirMeetingTimeUsersFragment f){
            fragment = f;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            int uid = intent.getIntExtra("uid", 0);
            int relation =  intent.getIntExtra("relation",0);
            String phone = intent.getStringExtra("phone");
            
            // A missing "relation" extra reads as 0, so such broadcasts change nothing.
            if(relation == 3 && fragment.allMembers != null){
                Iterator iter = fragment.allMembers.iterator();
                while(iter.hasNext()){
                    MeetingUser m = (MeetingUser)iter.next();
                    if(phone != null && m.phone.equals(phone)){
                        m.relation = relation;
                        // The reason passed is the hash code of "relation", and the state and mode
                        // passed are 0.
                        fragment.refreshMember(phone, "relation".hashCode(), 0, 0);
                        break;
                    }
                }
            }
        }
    }
