/*
 * Alerts the user to a meeting invitation looked up by the meetingid extra, and finishes at once
 * if the meeting is not stored. It vibrates, and also plays a raw sound unless the ringer is
 * silent. It schedules RingTimerTask every minute and an InviteActivityRefresher after 2 seconds.
 * Either button stops the alert. Miss replies to the invite with 202 and closes, and know opens
 * MeetingInvitedDetails. onStop releases the player and cancels the timer and vibration.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.VibrationUtil;

import java.util.Date;
import java.util.Timer;

public class MeetingInviteActivity extends BaseActivity implements
		View.OnClickListener {
	private Button knowBtn;
	private Button missBtn;

	private Date meetingTime;

	private UserManager userManager;

	private Meeting meeting;

	private boolean dismissed = false;

	private Timer ringTimer = null;

	int meetingId;

	MediaPlayer ringPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_invite_new);

		knowBtn = (Button) findViewById(R.id.meeting_invite_know);
		missBtn = (Button) findViewById(R.id.meeting_invite_miss);

		knowBtn.setOnClickListener(this);
		missBtn.setOnClickListener(this);

		meetingId = getIntent().getIntExtra("meetingid", 0);

		userManager = ((LingxiApplication) getApplication()).getUserManager();

		// When the meeting is missing, this returns before ringTimer is created, so no timer or
		// sound is left running.
		meeting = userManager.meetingService.findMeetingPlace(meetingId);
		if (meeting == null) {
			finish();
			return;
		}

		meetingTime = meeting.startTime;

		new Handler().postDelayed(new InviteActivityRefresher(this), 2000);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The vibration pattern is the same in both branches. Only the non-silent branch creates
		// ringPlayer.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			VibrationUtil.vibrate(getApplication(), new long[] { 1000, 10000,
					1000, 10000 }, -1);
		} else {
			VibrationUtil.vibrate(getApplication(), new long[] { 1000, 10000,
					1000, 10000 }, -1);

			ringPlayer = MediaPlayer.create(this, R.raw.pingguo);
			ringPlayer.start();
		}

		ringTimer = new java.util.Timer();
		// RingTimerTask first runs 60 seconds after creation, then every 60 seconds, until onClick
		// or onStop cancels the timer.
		ringTimer.schedule(new RingTimerTask(this,audioManager), 60000, 60000);
	}

	@Override
	public void onClick(View v) {

		// The alert is stopped before the button's action, so neither path leaves sound, vibration
		// or the timer running.
		if(ringPlayer != null && ringPlayer.isPlaying())
			ringPlayer.stop();
		
		VibrationUtil.cancel();
		ringTimer.cancel();

		switch (v.getId()) {

		case R.id.meeting_invite_miss:

			userManager.meetingService.replyJoinInvite(meeting.meetingId, 202, null);

			finish();
			break;

		case R.id.meeting_invite_know:

			Intent intent = new Intent(this, MeetingInvitedDetails.class);
			intent.putExtra("meetingid", meetingId);
			startActivity(intent);

			finish();

			break;
		}
	}

	@Override
	protected void onStop() {

		// The player is released and set to null, so a later onClick sees null and skips it.
		if (ringPlayer != null) {
			ringPlayer.stop();
			ringPlayer.release();
			ringPlayer = null;
		}

		if (ringTimer != null)
			ringTimer.cancel();

		VibrationUtil.cancel();

		super.onStop();

	}

	

}
