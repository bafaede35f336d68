package com.obtanex.common.widget;

public abstract interface DateSelectedListener {
	/**
	 * Receives the source CalendarWidget and three ints for the chosen date.
	 */
	public abstract void onDateSet(CalendarWidget calendarwidget, int i, int j, int k);
}
