/*
 * Bound to the looper of the thread that creates the dialog. Message 1 pulls the loader's current
 * contacts into the dialog and redraws the list, and other codes are ignored.
 */
package com.obtanex.ui.newmsg;

import android.os.Handler;
import android.os.Message;

/** 联系人列表消息处理器。*/
final class ContactHandler extends Handler {
	ContactHandler(ContactListDialog d) {
		dialog = d;
	}
	
	/** 持有者。*/
	final ContactListDialog dialog;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.contacts = dialog.selector.getContacts();
			dialog.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
    }
}
