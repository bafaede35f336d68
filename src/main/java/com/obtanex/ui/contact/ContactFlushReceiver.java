/*
 * Reloads the contact list when a broadcast arrives that the fragment registered for. The flush
 * action always reloads. Any other action is routed by its integer "id" extra: two values reload
 * and every other value is ignored.
 */
package com.obtanex.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContactFlushReceiver extends BroadcastReceiver {
	final ContactListFragment fragment;

	ContactFlushReceiver(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.obtanex.quameeting.ui.contact.flush.action".equals(intent.getAction())) {
			// 联系人数据变化时主动刷新列表和字母索引
			fragment.reloadContacts();
			fragment.adapter.notifyDataSetChanged();
		} else {
			// A missing "id" extra yields 0, which matches no case, so nothing happens.
			switch (intent.getIntExtra("id", 0)) {
			case 61446:
				fragment.reloadContacts();
				fragment.adapter.notifyDataSetChanged();
				break;
			case 61450: // 服务器上传
				System.out.println("contactview:CMD_UPLOADCONTACTFINISH---------------------------------");
				fragment.reloadContacts();
				fragment.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
