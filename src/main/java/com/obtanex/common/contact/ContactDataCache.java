package com.obtanex.common.contact;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds contact data (such as avatars) by number until cleared.
 */
class ContactDataCache {
	static Context context;
	static final HashMap data = new HashMap();

	static void init(Context context) {
		ContactDataCache.context = context;
	}

	static void clear() {
		synchronized (data) {
			data.clear();
		}
	}
}
