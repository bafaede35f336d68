/*
 * Broadcast receiver that, for a relation value of 3, stamps that relation on the first member
 * whose phone matches the intent's phone and redraws the list.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.model.MeetingUser;

import java.util.Iterator;

final class RelationChangeReceiver extends BroadcastReceiver {
    final MeetingUsersCalloutFragment owner;
    
    RelationChangeReceiver(MeetingUsersCalloutFragment fragment) {
        super();
        this.owner = fragment;
    }
    
    public void onReceive(Context context, Intent intent) {
        int uid = intent.getIntExtra("uid", 0);
        int relation = intent.getIntExtra("relation", 0);
        String phone = intent.getStringExtra("phone");
        // Any other relation, including a missing extra that defaults to 0, is ignored.
        if (relation == 3) {
            if (this.owner.activity.allMembers != null) {
                Iterator iterator = this.owner.activity.allMembers.iterator();
                while (iterator.hasNext()) {
                    MeetingUser user = (MeetingUser) iterator.next();
                    // A null phone skips every member, so nothing changes; after the first match
                    // it returns, so duplicates keep their old relation.
                    if (phone == null || !user.phone.equals(phone)) {
                        continue;
                    }
                    user.relation = relation;
                    this.owner.adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
