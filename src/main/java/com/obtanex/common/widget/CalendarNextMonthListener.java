/*
 * Moves the owning calendar widget forward one month on click, rebuilds its grid start and end
 * dates, notifies any month listener and redraws the day cells.
 */
package com.obtanex.common.widget;

import android.view.View;

import java.util.Calendar;

class CalendarNextMonthListener implements View.OnClickListener {

	final CalendarWidget owner;
	
	CalendarNextMonthListener(CalendarWidget owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// owner.initialized serves as a busy flag here, so a click that arrives while a change is
		// running is dropped; it is cleared after the catch, so a step that throws still frees it.
		if(!owner.initialized) {
			synchronized (owner) {
				owner.initialized = true;
				try {

					owner.currentMonth += 1;
					// Months are zero-based: 11 plus one gives 12, which wraps to 0 and raises the
					// year by one.
					if(owner.currentMonth == 12) {
						owner.currentMonth = 0;
						owner.currentYear += 1;
					}
					CalendarWidget.gridStartDate.set(Calendar.DAY_OF_MONTH, 1);
					CalendarWidget.gridStartDate.set(Calendar.MONTH, owner.currentMonth);
					CalendarWidget.gridStartDate.set(Calendar.YEAR, owner.currentYear);
					owner.alignGridToWeekStart();
					// Cloned because the static gridStartDate is set again on the next month
					// change.
					owner.gridStartDateOfMonth = (Calendar)CalendarWidget.gridStartDate.clone();

					owner.gridEndDate = owner.getGridEndDate(owner.gridStartDateOfMonth);

					if(owner.monthChangeListener != null) {
						owner.monthChangeListener.onMonthSet(owner, owner.currentYear, owner.currentMonth);
					}
					
					owner.refreshDayCells();
				} catch (Exception e) {
					e.printStackTrace();
				}						
				owner.initialized = false;
			}
    	}
	}

}
