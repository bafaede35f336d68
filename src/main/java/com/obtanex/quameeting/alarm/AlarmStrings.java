/*
 * Gathers string resource ids from the generated R class into constants for the alarm code. Some
 * are assigned at declaration and others are blank finals assigned in the static initializer. The
 * blank finals are not compile-time constants, so they cannot be switch case labels and are read
 * at run time instead of being copied into callers. DaysOfWeek.describe reads never, every_day and
 * day_concat from here.
 */
package com.obtanex.quameeting.alarm;

import com.obtanex.quameeting.R;

public final class AlarmStrings {
		public static final int hello = R.string.hello;
		public static final int app_name = R.string.app_name;
		public static final int alert = R.string.alert;
		public static final int add_alarm = R.string.add_alarm;

		public static final int delete = R.string.delete;
		/**
		 * This is a blank final, so Java requires exactly one assignment in the static block
		 * below; dropping that line or adding a second one fails to compile.
		 */
		public static final int delete_alarm;
		public static final int delete_alarm_confirm;
		public static final int alarm_alert_alert_silenced;
		public static final int alarm_alert_dismiss_text = R.string.alarm_alert_dismiss_text;
		
		public static final int alarm_alert_snooze_set;
		public static final int alarm_alert_snooze_text = R.string.alarm_alert_snooze_text;

		public static final int alarm_list_title = R.string.alarm_list_title;
		
		public static final int alarm_notify_snooze_text;
		public static final int alarm_notify_snooze_label;
		
		public static final int alarm_notify_text;

		/**
		 * DaysOfWeek.describe returns this text for an empty day set when showNever is true; with
		 * showNever false it returns an empty string instead.
		 */
		public static final int never;
		
		public static final int revert = R.string.revert;
		public static final int done = R.string.done;

		
		public static final int label = R.string.label;
		
		public static final int alarm_repeat = R.string.alarm_repeat;

		public static final int set_alarm = R.string.set_alarm;

		public static final int settings = R.string.settings;

		public static final int snooze_duration_title = R.string.snooze_duration_title;
		public static final int default_label;
		public static final int alarm_in_silent_mode_title = R.string.alarm_in_silent_mode_title;
		public static final int alarm_in_silent_mode_summary = R.string.alarm_in_silent_mode_summary;
		public static final int alarm_volume_title = R.string.alarm_volume_title;
		public static final int alarm_volume_summary = R.string.alarm_volume_summary;

		public static final int alarm_vibrate = R.string.alarm_vibrate;
		public static final int alarm_klaxon_service_desc = R.string.alarm_klaxon_service_desc;

		/**
		 * describe appends this separator after each day name except the last, for example between
		 * the two names for Monday plus Wednesday.
		 */
		public static final int day_concat;

		public static final int enable_alarm = R.string.enable_alarm;
		public static final int disable_alarm = R.string.disable_alarm;

		/**
		 * describe returns this instead of listing days when all seven day bits are set (0x7f).
		 */
		public static final int every_day;

		public static final int days;
		public static final int day;

		public static final int hours;
		public static final int hour;
		public static final int minutes;
		public static final int minute;
		
		public static final int silent_alarm_summary;

		public static final int clock_instructions = R.string.clock_instructions;
		
		public static final int analog_gadget = R.string.analog_gadget;
		
		public static final int full_wday_month_day_no_year = R.string.full_wday_month_day_no_year;
		public static final int menu_desk_clock = R.string.menu_desk_clock;
		public static final int desk_clock_button_description = R.string.desk_clock_button_description;

		public static final int time = R.string.time;
		public static final int menu_edit_alarm = R.string.menu_edit_alarm;
		
		static {
			// Assigns each blank final declared above exactly once; the order here does not matter
			// since each line reads its own R field.
			alarm_alert_alert_silenced = R.string.alarm_alert_alert_silenced;
			alarm_alert_snooze_set = R.string.alarm_alert_snooze_set;

			alarm_notify_snooze_text = R.string.alarm_notify_snooze_text;
			alarm_notify_snooze_label = R.string.alarm_notify_snooze_label;

			alarm_notify_text = R.string.alarm_notify_text;

			delete_alarm = R.string.delete_alarm;
			delete_alarm_confirm = R.string.delete_alarm_confirm;

			never = R.string.never;

			default_label = R.string.default_label;

			day_concat = R.string.day_concat;

			every_day = R.string.every_day;

			days = R.string.days;
			day = R.string.day;

			hours = R.string.hours;
			hour = R.string.hour;
			minutes = R.string.minutes;
			minute = R.string.minute;

			silent_alarm_summary = R.string.silent_alarm_summary;
		}

}
