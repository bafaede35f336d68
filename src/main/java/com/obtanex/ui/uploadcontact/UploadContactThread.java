package com.obtanex.ui.uploadcontact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.LingxiApplication;

/**
 * Started by StartActivity for a signed-in user: hands every phone row of the address book to
 * UserManager.uploadLocalContacts, and records "upload_contact_thread"="success" once that took
 * data, so later starts skip it.
 */
public class UploadContactThread extends Thread {

	final Context context;
	final int userId;

	public UploadContactThread(Context context, int userId) {
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void run() {
		UserManager manager = LingxiApplication.getInstance().getUserManager();
		StringBuilder ids = new StringBuilder();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "_id" }, null, null, null);
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			ids.append(ids.length() > 0 ? "," : "").append(cursor.getLong(0));
		}
		cursor.close();
		if (ids.length() > 0 && manager.getUserId() == userId && manager.uploadLocalContacts(ids.toString(), true)) {
			manager.saveSetting("upload_contact_thread", "success");
		}
	}
}
