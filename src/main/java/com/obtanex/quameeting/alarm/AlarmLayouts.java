/*
 * Gathers layout resource ids from R into constants. The four assigned in the static block are not
 * compile-time constants, so they cannot appear as switch case labels.
 */
package com.obtanex.quameeting.alarm;

import com.obtanex.quameeting.R;

public final class AlarmLayouts {
	public static final int alarm_clock;
	public static final int alarm_time;
	public static final int set_alarm;
	public static final int qua_alarm_alert;
	
	public static final int context_menu_header = R.layout.context_menu_header;
	public static final int main = R.layout.main;
	public static final int time_layout = R.layout.time_layout;
	public static final int alarm_alert = R.layout.alarm_alert;

	static {
		qua_alarm_alert = R.layout.qua_alarm_alert;
		alarm_clock = R.layout.alarm_clock;
		alarm_time = R.layout.alarm_time;
		set_alarm = R.layout.set_alarm;
	}	
}
