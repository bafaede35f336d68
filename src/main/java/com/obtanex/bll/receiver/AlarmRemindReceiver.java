/*
 * Handles a reminder alarm by finding the meeting linked to the alarm id, unlinking the reminder
 * from it and cancelling the alarm. Type 1 also opens the meeting detail screen with fragment_key
 * 2 before the reminder is cleared. Types 4 and 5 only clear the reminder. Any other type, or an
 * id that matches no meeting, does nothing.
 */
package com.obtanex.bll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.ui.callmeeting.AirMeetingDetailActivity;

public class AlarmRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing extras default to 0, and type 0 matches no case, so such a broadcast is ignored.
        int type = intent.getIntExtra("type", 0);
        int id = intent.getIntExtra("id", 0);
        switch (type) {
            case 1: {
                Meeting meeting = DaoManager.getMeetingDao().findMeetingByRemindId(id);
                if (meeting != null) {
                    Intent i = new Intent(context, AirMeetingDetailActivity.class);
                    i.putExtra("meetingid_key", meeting.meetingId);
                    i.putExtra("fragment_key", 2);
                    // A receiver's context has no activity task, so NEW_TASK is needed for
                    // startActivity to work from here.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(i);

                    // The meeting's remind alarm id is reset to 0 only after the screen is
                    // started, and the alarm is cancelled by the same id that was used for the
                    // lookup.
                    DaoManager.getMeetingDao().updateRemindAlarmId(meeting.meetingId, 0);
                    DaoManager.getAlarmDao().cancelAlarm(id);
                }

                break;
            }
            case 4: {

                Meeting meeting = DaoManager.getMeetingDao().findMeetingByRemindId(id);
                if (meeting != null) {
                    DaoManager.getMeetingDao().updateRemindAlarmId(meeting.meetingId, 0);
                    DaoManager.getAlarmDao().cancelAlarm(id);
                }
                break;
            }
            case 5: {

                Meeting meeting = DaoManager.getMeetingDao().findMeetingByRemindId(id);
                if (meeting != null) {
                    DaoManager.getMeetingDao().updateRemindAlarmId(meeting.meetingId, 0);
                    DaoManager.getAlarmDao().cancelAlarm(id);
                }
                break;
            }
        }
    }
}
