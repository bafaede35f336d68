/*
 * Moves a CalendarWidget back one month when its previous button is clicked. It rolls currentMonth
 * and currentYear back and sets the shared monthCalendar to midnight on the 1st of that month.
 * moveToGridStart then rewinds it to the grid start, and the grid range is recomputed. Finally the
 * OnMonthChangeListener is notified and the cells are redrawn, all under the widget's lock and the
 * switching flag.
 */
package com.obtanex.ui.callmeeting.widget;

import android.view.View;

import java.util.Calendar;

class PrevMonthClickListener implements View.OnClickListener {
    final CalendarWidget widget;

    PrevMonthClickListener(CalendarWidget calendar) {
        widget = calendar;
    }

    @Override
    public void onClick(View v) {
        if (widget.switching) {
            return;
        }
        synchronized (this.widget) {
            this.widget.switching = true;

            try {
                widget.currentMonth--;
                // Month 0 minus one gives -1, which wraps to 11 of the previous year.
                if (widget.currentMonth == -1) {
                    widget.currentMonth = 11;
                    widget.currentYear--;
                }
                // Day 1 is set before the month so that a day number too large for the target
                // month cannot roll the date forward.
                CalendarWidget.monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                CalendarWidget.monthCalendar.set(Calendar.MONTH, widget.currentMonth);
                CalendarWidget.monthCalendar.set(Calendar.YEAR, widget.currentYear);
                // All time fields, milliseconds included, are zeroed before the grid start is
                // computed.
                CalendarWidget.monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                CalendarWidget.monthCalendar.set(Calendar.MINUTE, 0);
                CalendarWidget.monthCalendar.set(Calendar.SECOND, 0);
                CalendarWidget.monthCalendar.set(Calendar.MILLISECOND, 0);
                widget.moveToGridStart();
                widget.gridStartDate = (Calendar) CalendarWidget.monthCalendar.clone();
                widget.gridEndDate = widget.getGridEndDate(widget.gridStartDate);

                // Called before refreshDays, so new record lists given to setRecordDays are drawn
                // in this pass.
                if (widget.onMonthChangeListener != null) {
                    widget.onMonthChangeListener.onMonthChanged(widget, widget.currentYear, widget.currentMonth);
                }
                widget.refreshDays();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset after the catch, so an exception does not leave the buttons ignoring clicks.
            widget.switching = false;
        }
    }
}
