/*
 * Updates the displayed contact's relation from a broadcast and rebinds the screen. This happens
 * only when the uid extra equals the contact's sid and a relation extra is present.
 */
package com.obtanex.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RelationChangeReceiver extends BroadcastReceiver {
	final ContactInfoActivity activity;
	RelationChangeReceiver(ContactInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int uid = intent.getIntExtra("uid", 0);
		int relation = intent.getIntExtra("relation", -1);
		if (relation != -1 && uid == activity.contactInfo.sid) {
			activity.contactInfo.relation = relation;
			activity.bindContactInfo();
		}
	}

}
