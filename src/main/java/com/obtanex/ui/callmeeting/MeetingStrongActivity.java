package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obtanex.ui.BaseActivity;

/**
 * Opened by the meeting push for an invitation that is joined at once: clears the invite
 * notification and opens the meeting's details.
 */
public class MeetingStrongActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().post(new MeetingStartRunnable(this));
		Intent intent = new Intent(this, AirMeetingDetailActivity.class);
		intent.putExtra("meetingid_key", getIntent().getIntExtra("meetingid", 0));
		intent.putExtra("fragment_key", 2);
		startActivity(intent);
		finish();
	}
}
