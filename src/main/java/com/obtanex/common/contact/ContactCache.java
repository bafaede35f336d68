package com.obtanex.common.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps one Contact per number and fills its name from the phone's address book on a worker
 * thread.
 */
class ContactCache {
	private final Context context;
	private final HashMap cache = new HashMap();
	private final TaskQueue taskQueue = new TaskQueue();

	ContactCache(Context context) {
		this.context = context;
	}

	Contact get(String number, boolean create) {
		synchronized (cache) {
			Contact contact = (Contact) cache.get(number);
			if (contact == null && create) {
				contact = new Contact(number);
				cache.put(number, contact);
				taskQueue.enqueue(new ContactLoadRunnable(this, contact));
			}
			return contact;
		}
	}

	void reload() {
		synchronized (cache) {
			for (Iterator i = cache.values().iterator(); i.hasNext();) {
				taskQueue.enqueue(new ContactLoadRunnable(this, (Contact) i.next()));
			}
		}
	}

	void loadContact(Contact contact) {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contact.getNumber()));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.LABEL }, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				synchronized (contact) {
					contact.personId = cursor.getLong(0);
					contact.name = Contact.emptyIfNull(cursor.getString(1));
					contact.label = Contact.emptyIfNull(cursor.getString(2));
					contact.updateNameAndNumber();
				}
			}
		} finally {
			cursor.close();
		}
	}
}
