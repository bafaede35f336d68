/*
 * For message what 1, loads page pageNumber of talk records, 20 per page and filtered by mdString,
 * on the Handler's thread; page 1 replaces recordList and later pages append. An empty page
 * decrements pageNumber so the next request asks for the same page again, and an empty page 1 also
 * clears the list.
 */
package com.obtanex.ui.call;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class CallRecordHandler extends Handler {
	final CallRecordFragment fragment;
	
	CallRecordHandler(CallRecordFragment fragment){
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 加载历史记录
			synchronized (this) {
				List res = fragment.userManager.conferenceCallService
						.loadTalkRecords(fragment.pageNumber, 20, fragment.mdString);
				if (res == null || res.size() <= 0) {
					if (fragment.pageNumber == 1) {
						fragment.recordList.clear();
						fragment.recordAdapter.notifyDataSetChanged();
					}
					fragment.pageNumber--;
					return;
				}
				if (fragment.pageNumber == 1)
					fragment.recordList.clear();

				fragment.recordList.addAll(res);
				fragment.recordAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
