/*
 * Calls Contact.reloadAll on every change notification, whether or not selfChange is set.
 */
package com.obtanex.common.contact;

import android.database.ContentObserver;
import android.os.Handler;

final class ContactObserver extends ContentObserver {
	ContactObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		Contact.reloadAll();
	}
}
