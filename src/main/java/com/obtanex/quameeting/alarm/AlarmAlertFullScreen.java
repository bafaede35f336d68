package com.obtanex.quameeting.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.Meeting;

/**
 * 会议提醒界面：显示会议标题；进入会议（enter_btn）或关闭（close）
 */
public class AlarmAlertFullScreen extends Activity {
	Alarm alarm;
	private BroadcastReceiver receiver = new FullScreenAlarmReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alarm = getIntent().getParcelableExtra("intent.extra.alarm");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(AlarmLayouts.qua_alarm_alert);
		Meeting meeting = DaoManager.getMeetingDao().findMeetingByRemindId(alarm.id);
		((TextView) findViewById(AlarmViewIds.meeting_title)).setText(meeting != null ? meeting.title : alarm.label);
		findViewById(AlarmViewIds.enter_btn).setOnClickListener(new FullScreenDismissListener(this));
		findViewById(AlarmViewIds.close).setOnClickListener(new FullScreenOperationListener(this));
		IntentFilter filter = new IntentFilter("com.obtanex.quameeting.alarm.ALARM_SNOOZE");
		filter.addAction("com.obtanex.quameeting.alarm.ALARM_DISMISS");
		filter.addAction("com.obtanex.quameeting.alarm.ALARM_KILLED");
		registerReceiver(receiver, filter);
	}

	/** Rings again in snoozeMode minutes (5 when 0). */
	void snooze() {
		alarm.timeInMillis = System.currentTimeMillis() + 60000L * (alarm.snoozeMode > 0 ? alarm.snoozeMode : 5);
		alarm.enabled = true;
		AlarmScheduler.updateAlarm(this, alarm);
		dismiss(false);
	}

	/** killed: the klaxon already stopped by itself. */
	void dismiss(boolean killed) {
		if (!killed) {
			stopService(new Intent(this, AlarmKlaxon.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
