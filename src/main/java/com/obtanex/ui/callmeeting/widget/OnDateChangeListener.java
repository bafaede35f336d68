package com.obtanex.ui.callmeeting.widget;

/**
 * Called when the date is changed by the user.
 */
public interface OnDateChangeListener {

    /**
     * @param view         The calendar view whose date has changed.
     * @param year         The year that was set.
     * @param month        The month that was set [0-11].
     * @param dayOfMonth   The day of the month that was set.
     */
    void onDateChanged(CalendarWidget view, int year, int month, int dayOfMonth);
}
