/*
 * Reloads whichever month the calendar widget shows on every change notification, with callbacks
 * delivered through the Handler passed in.
 */
package com.obtanex.ui.callmeeting;

import android.database.ContentObserver;
import android.os.Handler;

final class CalendarObserver extends ContentObserver {
	final CalendarFragment fragment;
	
	CalendarObserver(CalendarFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		fragment.loadMonth(fragment.calendar.getCurrentYear(), fragment.calendar.getCurrentMonth());
	}
}
