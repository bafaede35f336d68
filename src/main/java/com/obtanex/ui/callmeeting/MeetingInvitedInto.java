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

/**
 * Shown once an invitation is entered: sends the acceptance message (reply 201) or opens the
 * meeting's details.
 */
public class MeetingInvitedInto extends BaseActivity implements View.OnClickListener {
	UserManager service;
	Meeting meeting;
	int meetingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_invited_into);
		meetingId = getIntent().getIntExtra("meetingid", 0);
		service = ((LingxiApplication) getApplication()).getUserManager();
		meeting = service.meetingService.findMeetingPlace(meetingId);
		if (meeting == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.title)).setText(getString(R.string.meeting_invite_title_text, meeting.title));
		findViewById(R.id.submit_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {
			new AcceptMessageTask(this).execute();
		} else {
			Intent intent = new Intent(this, AirMeetingDetailActivity.class);
			intent.putExtra("meetingid_key", meeting.meetingId);
			intent.putExtra("fragment_key", 2);
			startActivity(intent);
			finish();
		}
	}
}
