/*
 * Handles a click on a calendar day cell: it copies the cell's date into the widget's
 * selectedDate, moves the selected highlight from the previous cell to the clicked one, and
 * reports the date to the widget's listener if one is set.
 */
package com.obtanex.common.widget;

import java.util.Calendar;

final class CalendarDaySelectListener implements DayClickListener {
	final CalendarWidget widget;
	CalendarDaySelectListener(CalendarWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public synchronized void onDayClick(CalendarDayView childView) {
		widget.selectedDate.setTimeInMillis(childView.getDate().getTimeInMillis());
		if (widget.selectedItem != null) {//如果有选中项
			widget.selectedItem.setSelected(false);
		}
		childView.setSelected(true);
		widget.selectedItem = childView;
		// The month passed on comes from Calendar.MONTH and is zero-based, so January arrives as
		// 0.
		if (widget.dateSelectedListener != null) {//如果有监听者
			//设置返回的日期
			widget.dateSelectedListener.onDateSet(widget, widget.selectedDate.get(Calendar.YEAR),
						widget.selectedDate.get(Calendar.MONTH),
						widget.selectedDate.get(Calendar.DAY_OF_MONTH));
		}
	}
}
