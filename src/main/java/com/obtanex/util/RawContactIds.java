/*
 * Lists the raw contact ids that belong to one aggregated contact by querying the raw contacts
 * table for rows whose contact_id equals the given id.
 */
package com.obtanex.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class RawContactIds {
	private static final String separator = String.valueOf(';');

	/**
	 * @param contentResolver
	 * @param id contact id.
	 * @return raw contact ids.
	 */
	public static ArrayList getRawContactIds(ContentResolver contentResolver,
			long id) {
		Cursor rawContactsCursor = null;
		// Empty when no raw contact has this contact id or the query returns null; the method
		// never returns null.
		ArrayList<Long> mRawContactIds = new ArrayList<Long>();

		try {
			rawContactsCursor = contentResolver.query(
				ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID },
				ContactsContract.RawContacts.CONTACT_ID + "=" + id, null, null);
			if (rawContactsCursor != null) {
				while (rawContactsCursor.moveToNext()) {
					mRawContactIds.add(Long.valueOf(rawContactsCursor.getLong(0)));
				}
			}
		} finally {
			if (rawContactsCursor != null)
				rawContactsCursor.close();
		}

		return mRawContactIds;
	}
}
