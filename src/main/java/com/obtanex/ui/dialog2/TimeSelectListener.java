package com.obtanex.ui.dialog2;

/**
 * Called by DialogHandle with the minutes the user picked.
 */
public interface TimeSelectListener {
	void onTimeSelected(int presentTime);
}
