/*
 * Refreshes the record list on broadcasts. The create_new_pegroup action resets to page 1 and
 * replaces recordList with the first 20 records. Any other intent calls reloadRecords only when
 * its action extra equals ACTION_MEET_STATUS and a roomid extra is present.
 */
package com.obtanex.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.service.PushMessageHandler;

final class CallRecordReceiver extends BroadcastReceiver {
	final CallRecordFragment fragment;
	
	CallRecordReceiver(CallRecordFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("create_new_pegroup".equals(intent.getAction())) {
			fragment.pageNumber = 1;
			fragment.recordList = fragment.userManager.conferenceCallService.loadTalkRecords(fragment.pageNumber, 20, fragment.mdString);
			fragment.recordAdapter.notifyDataSetChanged();
		}else{
			if(intent==null)
				return;
			int meetAction=intent.getIntExtra("action", 0);
			if(meetAction==PushMessageHandler.ACTION_MEET_STATUS&&intent.getStringExtra("roomid")!=null){
				fragment.reloadRecords();
			}
		}
	}
}
