/*
 * Advances a CalendarWidget by one month when its next button is clicked. It rolls currentMonth
 * and currentYear forward and points the shared monthCalendar at the 1st of that month.
 * moveToGridStart then rewinds it to the grid start, and the grid range is recomputed. Finally the
 * OnMonthChangeListener is notified and the cells are redrawn.
 */
package com.obtanex.ui.callmeeting.widget;

import android.view.View;

import java.util.Calendar;

class NextMonthClickListener implements View.OnClickListener {
    final CalendarWidget widget;

    NextMonthClickListener(CalendarWidget calendar) {
        widget = calendar;
    }

    @Override
    public void onClick(View v) {
        // A click arriving while a switch is still in progress is dropped.
        if (widget.switching) {
            return;
        }
        // Locks the widget, the same monitor as its synchronized refreshDays and setRecordDays.
        synchronized (this.widget) {
            this.widget.switching = true;

            try {
                this.widget.currentMonth++;
                // Month 11 plus one gives 12, which wraps to 0 of the next year.
                if (widget.currentMonth == 12) {
                    widget.currentMonth = 0;
                    widget.currentYear++;
                }
                // Day 1 is set before the month; otherwise a grid start such as 31 January, set to
                // February, would resolve into March.
                CalendarWidget.monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                CalendarWidget.monthCalendar.set(Calendar.MONTH, widget.currentMonth);
                CalendarWidget.monthCalendar.set(Calendar.YEAR, widget.currentYear);
                widget.moveToGridStart();
                widget.gridStartDate = (Calendar) CalendarWidget.monthCalendar.clone();
                widget.gridEndDate = widget.getGridEndDate(widget.gridStartDate);

                // The listener runs before refreshDays, so it can call setRecordDays for the new
                // month and have the marks drawn in this pass.
                if (widget.onMonthChangeListener != null) {
                    widget.onMonthChangeListener.onMonthChanged(widget, widget.currentYear, widget.currentMonth);
                }
                widget.refreshDays();
            } catch (Exception e) {
                e.printStackTrace();
            }
            widget.switching = false;
        }
    }
}
