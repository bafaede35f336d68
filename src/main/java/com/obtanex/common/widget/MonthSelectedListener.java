/*
 * Month callback; PreviousMonthClickListener passes the widget, year and zero-based month.
 */
package com.obtanex.common.widget;

public abstract interface MonthSelectedListener {
	public abstract void onMonthSet(CalendarWidget calendarwidget, int i, int j);
}
