package com.obtanex.quameeting.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * 闹钟重复的星期选择：列表从星期一排到星期日，与 DaysOfWeek 的位一致
 */
public class RepeatPreference extends ListPreference {
	DaysOfWeek daysOfWeek = new DaysOfWeek(0);

	public RepeatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		String[] names = new DateFormatSymbols().getWeekdays();
		int[] days = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
		String[] items = new String[7];
		for (int i = 0; i < 7; i++) {
			items[i] = names[days[i]];
		}
		builder.setMultiChoiceItems(items, daysOfWeek.toBooleanArray(), new RepeatChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			setSummary(daysOfWeek.describe(getContext(), true));
			callChangeListener(daysOfWeek);
		}
	}
}
