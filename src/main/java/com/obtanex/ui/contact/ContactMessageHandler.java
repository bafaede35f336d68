/*
 * Applies contact-sync progress to ContactListFragment's views, keyed on msg.what. It runs on the
 * Looper of the thread that built the fragment. A loading message shows a note and hides the
 * letter index. Completion and failure clear ContactSyncThread.running, so reloadContacts may
 * start another sync. A fourth message wakes a waiting sync thread.
 */
package com.obtanex.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;

/**
 *	与联系人模块相关的消息处理中心
 */
final class ContactMessageHandler extends Handler {
	final ContactListFragment fragment;
	
	ContactMessageHandler(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4352: 
			fragment.letterSearchView.setVisibility(View.GONE);
			fragment.noteInfo.setVisibility(View.VISIBLE);
			fragment.noteInfo.setText(R.string.update_contact_from_server_loading);
			break;
		case 4353:
			ContactSyncThread.running = false;
			// msg.obj must be an Integer. 1 reloads and shows the list, 0 hides both the index and
			// the note, and -1 shows the failure text; other values change no view.
			if (( (Integer) msg.obj).intValue() == 1) {  
				// 更新完毕
				fragment.reloadContacts();
				fragment.adapter.notifyDataSetChanged();
				fragment.letterSearchView.setVisibility(View.VISIBLE);
				fragment.noteInfo.setVisibility(View.GONE);
			} else if ( ( (Integer) msg.obj).intValue() == 0) {
				fragment.letterSearchView.setVisibility(View.GONE);
				fragment.noteInfo.setVisibility(View.GONE);
			} else if ( ( (Integer) msg.obj).intValue() == -1) {
				fragment.letterSearchView.setVisibility(View.GONE);
				fragment.noteInfo.setVisibility(View.VISIBLE);
				fragment.noteInfo.setText(R.string.FAILURE_GET_CONTACT);
			}
			// Whatever the result, a launch with new_reg above 0 sends the user's topic info.
			if (fragment.activity.getIntent().getIntExtra("new_reg", 0) > 0) {
				// 新注册用户，发送个人信息
				fragment.sendUserTopicInfo();
			}
			break;
		case 4354:
			ContactSyncThread.running = false;
			fragment.letterSearchView.setVisibility(View.GONE);
			fragment.noteInfo.setVisibility(View.VISIBLE);
			fragment.noteInfo.setText(R.string.update_contact_from_server_exception);
			break;
		case 4355:
			Logger.info("showDialog", "showDialog");
			if (fragment.syncThread != null) {
				// Avatar updating is switched off before waking threads waiting on the sync
				// thread's monitor. notifyAll requires holding that monitor, hence the
				// synchronized block.
				fragment.syncThread.setUpdateAvatars(false);
				synchronized (fragment.syncThread) {
					fragment.syncThread.notifyAll();
				}
			}
			break;
		}
	}
}
