/*
 * Receives the date chosen in the birthday picker, stores it in the form's year, month and day
 * fields unchanged (month stays zero-based), and redraws the birthday text.
 */
package com.obtanex.ui.customer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayDateListener implements
		DatePickerDialog.OnDateSetListener {
	final CustomerActivity activity;

	BirthdayDateListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;

		activity.updateBirthdayText();

	}
}
