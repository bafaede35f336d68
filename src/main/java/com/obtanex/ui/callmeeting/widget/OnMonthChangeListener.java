package com.obtanex.ui.callmeeting.widget;

/**
 * 发生月切换的时候被回调的接口。当控件切换完日历后会通知这个类
 * @see OnDateChangeListener
 */
public interface OnMonthChangeListener {
    /**
     * @param view         The calendar view whose month has changed.
     * @param year         The year that was set.
     * @param month        The month that was set [0-11].
     */
    void onMonthChanged(CalendarWidget view, int year, int month);
}
