/*
 * Moves a CalendarWidget back one month. It decrements the month with year wrap and rebuilds the
 * shared static gridStartDate at midnight on the 1st, aligned to the week start. From that it
 * derives the grid start and end, notifies monthChangeListener and refreshes the day cells. The
 * initialized field works as a busy flag, so a click arriving during an update is ignored.
 */
package com.obtanex.common.widget;

import android.view.View;

import java.util.Calendar;

class PreviousMonthClickListener implements View.OnClickListener {
	final CalendarWidget calendar;

	PreviousMonthClickListener(CalendarWidget calendarwidget) {
		this.calendar = calendarwidget;
	}

	@Override
	public void onClick(View v) {
		// The flag is checked before locking, so an overlapping click is dropped rather than
		// queued. Because the catch swallows exceptions, the flag is always cleared afterwards.
		if (!this.calendar.initialized)
			synchronized (this.calendar) {
				this.calendar.initialized = true;
				try {
					this.calendar.currentMonth -= 1;
					// Months are zero-based: January (0) minus one gives -1, which wraps to
					// December (11) of the previous year.
					if (this.calendar.currentMonth == -1) {
						this.calendar.currentMonth = 11;
						this.calendar.currentYear -= 1;
					}
					// Pinning the day to 1 keeps, for example, a 31st from rolling into the next
					// month when the target month is shorter. The time fields are zeroed for
					// midnight.
					CalendarWidget.gridStartDate.set(Calendar.DAY_OF_MONTH, 1);
					CalendarWidget.gridStartDate.set(Calendar.MONTH, this.calendar.currentMonth);
					CalendarWidget.gridStartDate.set(Calendar.YEAR, this.calendar.currentYear);
					CalendarWidget.gridStartDate.set(Calendar.HOUR_OF_DAY, 0);
					CalendarWidget.gridStartDate.set(Calendar.MINUTE, 0);
					CalendarWidget.gridStartDate.set(Calendar.SECOND, 0);
					CalendarWidget.gridStartDate.set(Calendar.MILLISECOND, 0);
					this.calendar.alignGridToWeekStart();
					// Cloned after alignment, so it holds the week-aligned grid start and is
					// unaffected by later changes to the static field.
					this.calendar.gridStartDateOfMonth = (Calendar) CalendarWidget.gridStartDate.clone();
					this.calendar.gridEndDate = this.calendar
							.getGridEndDate(this.calendar.gridStartDateOfMonth);
					// The listener sees the new year and month before the cells are refreshed.
					if (this.calendar.monthChangeListener != null)
						this.calendar.monthChangeListener.onMonthSet(this.calendar, this.calendar.currentYear,
								this.calendar.currentMonth);
					this.calendar.refreshDayCells();
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.calendar.initialized = false;
				return;
			}
	}
}
