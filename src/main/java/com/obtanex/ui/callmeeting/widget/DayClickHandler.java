/*
 * Handles taps on day cells for one CalendarWidget. It copies the tapped cell's date into the
 * widget's selectedDate and moves the selected highlight from the previous cell to the tapped one.
 * It then reports the year, 0-based month and day to the OnDateChangeListener, if one is set.
 */
package com.obtanex.ui.callmeeting.widget;

import java.util.Calendar;

final class DayClickHandler implements OnDayClickListener {
    final CalendarWidget owner;

    DayClickHandler(CalendarWidget widget) {
        owner = widget;
    }

    @Override
    public synchronized void onItemClick(DayView clickDay) {
        // getDate gives midnight of the cell's day, so selectedDate holds no time of day after a
        // tap.
        owner.selectedDate.setTimeInMillis(clickDay.getDate().getTimeInMillis());

        if (owner.selectedDayView != null) {
            //Remove the selection rendering on the previous selected day.
            owner.selectedDayView.setSelected(false);
        }

        clickDay.setSelected(true);
        owner.selectedDayView = clickDay;

        if (owner.onDateChangeListener != null) {
            owner.onDateChangeListener.onDateChanged(owner,
                    owner.selectedDate.get(Calendar.YEAR),
                    owner.selectedDate.get(Calendar.MONTH),
                    owner.selectedDate.get(Calendar.DAY_OF_MONTH));
        }
    }
}
