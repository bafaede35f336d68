package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.text.SimpleDateFormat;

/**
 * Details of a meeting invitation: enter (reply 200, then MeetingInvitedInto), refuse
 * (MeetingInviteRefust) or play the invite recording.
 */
public class MeetingInvitedDetails extends BaseActivity implements View.OnClickListener {
	UserManager service;
	Meeting meeting;
	int meetingId;
	boolean autoPlay = false;
	AudioPlayer recordPlayer = new AudioPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_invited_details);
		meetingId = getIntent().getIntExtra("meetingid", 0);
		service = ((LingxiApplication) getApplication()).getUserManager();
		meeting = service.meetingService.findMeetingPlace(meetingId);
		if (meeting == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.name)).setText(meeting.inviterName);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.meeting_invite_title_text, meeting.title));
		if (meeting.startTime != null)
			((TextView) findViewById(R.id.time)).setText(getString(R.string.meeting_invite_time_text,
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(meeting.startTime)));
		findViewById(R.id.submit_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.record_btn_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			new EnterMeetingTask(this).execute();
			break;
		case R.id.cancel_btn:
			Intent intent = new Intent(this, MeetingInviteRefust.class);
			intent.putExtra("meetingid", meetingId);
			startActivity(intent);
			finish();
			break;
		case R.id.record_btn_layout:
			if (CommonUtils.isNotEmpty(meeting.localRecordPath)) {
				recordPlayer.playFile(meeting.localRecordPath);
			} else if (CommonUtils.isNotEmpty(meeting.recordUrl)) {
				new FileDownloadTask(this, service, meeting.recordUrl, "" + meeting.meetingId,
						meeting.meetingId + ".amr", new MeetingInvitedCallback(this)).execute();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		recordPlayer.stop();
		super.onDestroy();
	}
}
