package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.AnimQmIncallCircleGreen;
import com.obtanex.common.widget.RecordView;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.text.SimpleDateFormat;

/**
 * Incoming meeting invitation, opened from the invite notification: sliding the answer button
 * replies 200 and plays the invite recording, sliding the other one closes the screen.
 */
public class MeetingInviteIncallActivity extends BaseActivity implements View.OnClickListener {
	static MediaPlayer player;

	UserManager service;
	Meeting meeting;
	int meetingId;
	boolean isRinging = false;
	boolean editMeeting = false;

	View answerBtn;
	View hangupBtn;
	View answerBtnLayout;
	View breakBtnLayout;
	View incallLayout;
	RecordView answerAngle;
	RecordView hangupAngle;
	AnimQmIncallCircleGreen circleGreen;
	TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_invite_incall);
		meetingId = getIntent().getIntExtra("meetingid", 0);
		service = ((LingxiApplication) getApplication()).getUserManager();
		meeting = service.meetingService.findMeetingPlace(meetingId);
		if (meeting == null) {
			finish();
			return;
		}
		incallLayout = findViewById(R.id.incall_layout);
		answerBtn = findViewById(R.id.answer_btn);
		hangupBtn = findViewById(R.id.hangup_btn);
		answerBtnLayout = findViewById(R.id.answer_btn_layout);
		breakBtnLayout = findViewById(R.id.break_btn_layout);
		answerAngle = (RecordView) findViewById(R.id.answer_angle);
		hangupAngle = (RecordView) findViewById(R.id.hangup_angle);
		circleGreen = (AnimQmIncallCircleGreen) findViewById(R.id.circle_green);
		statusText = (TextView) findViewById(R.id.status_text);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.meeting_invite_title_text, meeting.title));
		if (meeting.startTime != null)
			((TextView) findViewById(R.id.time)).setText(getString(R.string.meeting_invite_time_text,
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(meeting.startTime)));
		((TextView) findViewById(R.id.name)).setText(meeting.inviterName);

		SlideTouchListener slideListener = new SlideTouchListener(this);
		answerBtn.setOnTouchListener(slideListener);
		hangupBtn.setOnTouchListener(slideListener);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		new Handler().postDelayed(new InviteIncallRefresher(this), 2000);
	}

	/**
	 * Plays the invite recording: the downloaded copy when there is one, else the server URL.
	 */
	void startRinging() {
		stopRinging();
		String path = CommonUtils.isNotEmpty(meeting.localRecordPath) ? meeting.localRecordPath : meeting.recordUrl;
		if (CommonUtils.isEmpty(path)) {
			statusText.setText(R.string.meeting_invite_not_record);
			return;
		}
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.prepare();
			new Handler().post(new PlayerStartRunnable(this, player));
		} catch (Exception e) {
			statusText.setText(R.string.meeting_invite_not_record);
		}
	}

	static void stopRinging() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.release();
			player = null;
		}
	}

	/**
	 * After answering, the details of the meeting open.
	 */
	@Override
	public void onClick(View v) {
		stopRinging();
		Intent intent = new Intent(this, AirMeetingDetailActivity.class);
		intent.putExtra("meetingid_key", meeting.meetingId);
		intent.putExtra("fragment_key", 2);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		stopRinging();
		super.onDestroy();
	}
}
