package com.obtanex.common.widget;

public abstract interface DayClickListener {
	/**
	 * Receives the day cell that was clicked.
	 */
	public abstract void onDayClick(CalendarDayView calendardayview);
}
