package com.obtanex.quameeting.alarm;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

/**
 * 编辑一条闹钟（extra alarm_id，无则新建）：标签、振动、重复；保存、还原或删除
 */
public class SetAlarm extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	EditTextPreference labelPreference;
	CheckBoxPreference vibratePreference;
	RepeatPreference repeatPreference;
	int alarmId;
	Alarm alarm;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(AlarmXmlResources.alarm_prefs);
		labelPreference = (EditTextPreference) findPreference("label");
		labelPreference.setOnPreferenceChangeListener(new SummaryChangeListener(this));
		vibratePreference = (CheckBoxPreference) findPreference("vibrate");
		vibratePreference.setOnPreferenceChangeListener(new VibrateChangeListener(this));
		repeatPreference = (RepeatPreference) findPreference("setRepeat");
		repeatPreference.setOnPreferenceChangeListener(this);

		alarmId = getIntent().getIntExtra("alarm_id", -1);
		alarm = alarmId == -1 ? new Alarm() : AlarmScheduler.getAlarm(getContentResolver(), alarmId);
		if (alarm == null) {
			finish();
			return;
		}
		labelPreference.setText(alarm.label);
		vibratePreference.setChecked(alarm.vibrate);
		repeatPreference.daysOfWeek = new DaysOfWeek(alarm.repeatMode);
		updateSummaries();

		setContentView(AlarmLayouts.set_alarm);
		findViewById(AlarmViewIds.alarm_save).setOnClickListener(new SaveAndFinishListener(this));
		findViewById(AlarmViewIds.alarm_revert).setOnClickListener(new ActionClickListener(this));
		findViewById(AlarmViewIds.alarm_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(SetAlarm.this).setTitle(getString(AlarmStrings.delete_alarm))
						.setMessage(getString(AlarmStrings.delete_alarm_confirm))
						.setPositiveButton(android.R.string.ok, new DeleteAlarmDialogListener(SetAlarm.this))
						.setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		handler.post(new PreferenceCheckRunnable(this, preference));
		return true;
	}

	void updateSummaries() {
		labelPreference.setSummary(labelPreference.getText());
		repeatPreference.setSummary(repeatPreference.daysOfWeek.describe(this, true));
	}

	void updateAlarm(Alarm a) {
		a.label = labelPreference.getText();
		a.vibrate = vibratePreference.isChecked();
		boolean[] days = repeatPreference.daysOfWeek.toBooleanArray();
		a.repeatMode = 0;
		for (int i = 0; i < 7; i++) {
			a.repeatMode |= days[i] ? 1 << i : 0;
		}
	}

	void saveAlarm() {
		updateAlarm(alarm);
		if (alarm.id == -1) {
			AlarmScheduler.addAlarm(this, alarm);
		} else {
			AlarmScheduler.updateAlarm(this, alarm);
		}
		alarmId = alarm.id;
	}

	/** Revert: leaves without saving. */
	void performAction() {
		finish();
	}
}
