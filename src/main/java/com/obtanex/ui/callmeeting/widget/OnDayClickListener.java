package com.obtanex.ui.callmeeting.widget;

/**
 * Called when a day cell of the calendar is clicked.
 */
public interface OnDayClickListener {

    /**
     * @param view The date DayView clicked by the user.
     */
    public void onItemClick(DayView view);
}
