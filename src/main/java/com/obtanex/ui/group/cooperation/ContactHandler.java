/*
 * Takes the result of a background contact load on the handler's thread: message 0 carries an
 * array whose first list becomes roleUserItems and second becomes contactItems, and the contact
 * list is displayed. Any other what value is ignored.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ContactHandler extends Handler {
	final SelectNoticeContact contactActivity;

	ContactHandler(SelectNoticeContact contactActivity) {
		this.contactActivity = contactActivity;
	}

	public void handleMessage(Message msg) {
		List[] items;
		switch (msg.what) {
		case 0: {
			items = (List[]) msg.obj;
			contactActivity.roleUserItems = items[0];
			contactActivity.contactItems = items[1];
			contactActivity.contactAdapter
					.setItems(contactActivity.contactItems);
			contactActivity.contactAdapter.notifyDataSetChanged();
		}
			break;
		}
	}
}
