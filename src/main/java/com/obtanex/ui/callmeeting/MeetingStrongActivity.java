package com.obtanex.ui.callmeeting;

import android.os.Bundle;
import android.os.Handler;

/**
 * Opened by the meeting push for a strong invitation (strong_disturb): the ringing invite screen
 * (MeetingInviteActivity: 知道了 opens the invite's details, where it is entered or refused), which
 * also clears the invite notification.
 */
public class MeetingStrongActivity extends MeetingInviteActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().post(new MeetingStartRunnable(this));
	}
}
