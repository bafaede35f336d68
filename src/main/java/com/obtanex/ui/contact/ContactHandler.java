/*
 * Updates a ContactView's fields and widgets from messages on the looper of the thread that built
 * the view. Message 1 copies the loaded contacts into the view and chooses between the list and
 * the empty layout, and it may start a ContactSyncThread. Messages 4352 to 4355 change the note
 * text and the upload button, or open the sync dialog. Cases 4353 and 4354 clear the static
 * ContactSyncThread.running flag, so a later empty load can start a new thread.
 */
package com.obtanex.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.ui.ContactLoader;
import com.obtanex.util.CommonUtils;

/**
 * 响应联系人加载事件的Handler
 */
final class ContactHandler extends Handler {
	final ContactView view;

	ContactHandler(ContactView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.contacts = ContactLoader
					.getInstance(view.context).getContacts();
			view.localContacts = ContactLoader
					.getInstance(view.context).getExtraContacts();
			view.adapter.notifyDataSetChanged();
			if (view.listView.getCount() > 0) {
				view.listView.setVisibility(View.VISIBLE);
				view.emptyLayout.setVisibility(View.GONE);
			} else {
				String status = view.userManager
						.getSetting("upload_local_contact");
				// A sync is considered only when the upload_local_contact setting is missing or is
				// anything other than "success"; otherwise an empty list leaves visibility as it
				// was.
				if (CommonUtils.isEmpty(status)
						|| !"success".equals(status)) {

					// The static flag stops a second thread from starting while one is marked
					// running.
					if (!ContactSyncThread.running) {
						view.syncThread = new ContactSyncThread(view.context, view.handler);
						view.syncThread.start();
					}
					view.listView.setVisibility(View.GONE);
					view.emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 4353:
			ContactSyncThread.running = false;
			// msg.obj must be an Integer, or the cast throws. A value of 1 reloads contacts
			// through search(null), 0 and -1 show different notes with the upload button, and any
			// other value only clears the flag.
			if (((Integer) msg.obj).intValue() == 1)
				view.contactLoader.search((String) null);
			else if (((Integer) msg.obj).intValue() == 0) {
				view.noteInfo.setText(R.string.upload_contact_note_info);
				view.uploadButton.setVisibility(View.VISIBLE);
			} else if (((Integer) msg.obj).intValue() == -1) {
				view.noteInfo.setText(R.string.FAILURE_GET_CONTACT);
				view.uploadButton.setVisibility(View.VISIBLE);
			}
			break;
		case 4352:
			view.noteInfo.setText(R.string.update_contact_from_server_loading);
			view.uploadButton.setVisibility(View.GONE);
			break;
		case 4354:
			ContactSyncThread.running = false;
			view.noteInfo.setText(R.string.update_contact_from_server_exception);
			view.uploadButton.setVisibility(View.VISIBLE);
			break;
		case 4355:
			view.showSyncDialog();
			break;
		}
	}
}
