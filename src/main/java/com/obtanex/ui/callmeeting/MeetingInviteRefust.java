package com.obtanex.ui.callmeeting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

/**
 * Refuses an invitation with a reason (reply 202).
 */
public class MeetingInviteRefust extends BaseActivity implements View.OnClickListener {
	UserManager service;
	Meeting meeting;
	String reason;
	EditText reasonEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_invite_refust);
		service = ((LingxiApplication) getApplication()).getUserManager();
		meeting = service.meetingService.findMeetingPlace(getIntent().getIntExtra("meetingid", 0));
		if (meeting == null) {
			finish();
			return;
		}
		reasonEdit = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {
			reason = reasonEdit.getText().toString();
			new RefuseMessageTask(this).execute();
		} else {
			finish();
		}
	}
}
