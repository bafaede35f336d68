/*
 * Gathers view and menu item ids from the generated R class into constants. Ids assigned in the
 * static block rather than at declaration are not compile-time constants, so switch statements
 * cannot use them as case labels.
 */
package com.obtanex.quameeting.alarm;

import com.obtanex.quameeting.R;

public final class AlarmViewIds {
	public static final int desk_clock_button;
    public static final int enter_btn;
    public static final int alarm_save;
	public static final int alarm_revert;
	public static final int alarm_delete;

	public static final int alertTitle1 = R.id.alertTitle1;

	public static final int close;
	public static final int top_layout = R.id.top_layout;
	public static final int base_layout = R.id.base_layout;
	public static final int content_layout = R.id.content_layout;

	public static final int meeting_title;

    public static final int alarms_list;
    public static final int add_alarm;

    public static final int indicator;
    public static final int time = R.id.time;
    public static final int am_pm;
    public static final int label;
    public static final int clock_onoff;
    public static final int bar_onoff;
    public static final int daysOfWeek;
    public static final int header_time = R.id.header_time;
    public static final int header_label = R.id.header_label;

    public static final int second = R.id.second;
    public static final int mins = R.id.mins;

    public static final int snooze = R.id.snooze;
    public static final int dismiss = R.id.dismiss;

	public static final int alarm_icon = R.id.alarm_icon;

	public static final int confirm = R.id.confirm;
	public static final int enable_alarm = R.id.enable_alarm;
	public static final int edit_alarm = R.id.edit_alarm;
	public static final int delete_alarm = R.id.delete_alarm;

	public static final int menu_item_desk_clock = R.id.menu_item_desk_clock;
	public static final int menu_item_add_alarm = R.id.menu_item_add_alarm;
	public static final int menu_item_settings = R.id.menu_item_settings;
	public static final int menu_item_alarms = R.id.menu_item_alarms;

	static {
		desk_clock_button = R.id.desk_clock_button;
		enter_btn = R.id.enter_btn;
		close = R.id.close;
		meeting_title = R.id.meeting_title;


		alarm_save = R.id.alarm_save;
		alarm_revert = R.id.alarm_revert;
		alarm_delete = R.id.alarm_delete;

		alarms_list = R.id.alarms_list;
		add_alarm = R.id.add_alarm;

		indicator = R.id.indicator;
		am_pm = R.id.am_pm;
		label = R.id.label;
		clock_onoff = R.id.clock_onoff;
		bar_onoff = R.id.bar_onoff;
		daysOfWeek = R.id.daysOfWeek;

		// timeDisplay and digitalClock are declared further down. Java allows these assignments
		// because the simple name appears only as an assignment target, and their declarations
		// carry no initializer that would run afterwards and overwrite the values.
		timeDisplay = R.id.timeDisplay;
		digitalClock = R.id.digitalClock;

	}

	/**
	 * Declared after the static block but assigned inside it. Giving this field an initializer
	 * would assign a final twice and fail to compile.
	 */
	public static final int timeDisplay;

    public static final int digitalClock;

}
